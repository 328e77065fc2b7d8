/*
 * A bottom-sheet dialog with one text box that sends chat messages through the activity-scoped
 * LiveViewModel. It also keeps the box's text in SendMessageViewModel so the text survives view
 * recreation. Cached text is restored once the activity is created and is written back in
 * onDestroyView. A message can be sent from the keyboard's send action or from the send button,
 * and only trimmed, non-blank text goes out. The dialog also dismisses itself when the input box
 * is pushed above the top of the window.
 */
package com.vallevel.live.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallevel.live.R
import com.vallevel.live.utils.CharFilter
import kotlinx.android.synthetic.main.live_input_sth_fragment.view.*

class SendMessageFragment : BottomSheetDialogFragment() {

    // Both view models are scoped to the host activity, so they outlive this dialog and are shared
    // with anything else in that activity. They are lazy because requireActivity throws before the
    // fragment is attached.
    private val viewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(LiveViewModel::class.java)
    }
    private val cacheViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(SendMessageViewModel::class.java)
    }

    // A custom dialog is used so the keyboard opens with the sheet and the window background is
    // transparent.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AutoHideBottomSheetDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.live_input_sth_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true consumes the send action, while other actions fall through to the default
        // handling.
        this.view!!.edit_message.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage()
                true
            } else
                false
        }
        // Dismiss once the input box has been pushed above the top of the window
        this.view!!.edit_message.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val location = intArrayOf(0, 0)
            // location[1] is the y position in window coordinates, so a negative value means the
            // box's top edge is above the window's top.
            this.view!!.edit_message.getLocationInWindow(location)
            if (location[1] < 0) {
                dismiss()
            }
        }
        // This replaces any filters already on the box with the single filter from CharFilter.
        this.view!!.edit_message.filters = arrayOf(CharFilter.wnrCharFilter())

        // The button dismisses even when the text is blank, whereas the keyboard path dismisses
        // only after a real send.
        this.view!!.btn_send.setOnClickListener {
            sendMessage()
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // observer's view!! is not reached after onDestroyView.
        cacheViewModel.cachedInputLiveData.observe(viewLifecycleOwner, mCachedInputObserver)
    }

    private val mCachedInputObserver = Observer<String> { s ->
        view!!.edit_message.setText(s)
    }

    override fun onResume() {
        super.onResume()
        view!!.edit_message.requestFocus()
    }

    override fun onDestroyView() {
        // This runs before super while the view still exists. After a send the box has been
        // cleared, so the cache receives an empty string.
        cacheViewModel.cacheInput(view!!.edit_message.text?.toString())
        super.onDestroyView()
    }

    private fun sendMessage() {
        // The box is cleared before the blank check, so whitespace-only input is thrown away. For
        // example, "  hi " is sent as "hi".
        val content = view!!.edit_message.text?.toString() ?: ""
        view!!.edit_message.setText(null)
        val trimContent = content.trim()
        if (trimContent.isNotEmpty()) {
            viewModel.sendMessage(trimContent.toString())
            dismiss()
        }
    }

    private class AutoHideBottomSheetDialog(context: Context) :
        BottomSheetDialog(context, R.style.AppTheme_InputSthDialog) {

        /**
         * The window is set up before super.onCreate, so the soft input mode and transparent
         * background are in place as the sheet builds.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            window?.apply {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            super.onCreate(savedInstanceState)
        }
    }
}
