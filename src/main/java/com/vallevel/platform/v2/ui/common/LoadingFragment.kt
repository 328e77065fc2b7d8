/*
 * Shows a no-title loading dialog inside a host fragment. show adds it to the host's child
 * fragment manager under one fixed tag, hasShowInstance looks that tag up, and hide dismisses
 * whatever holds it. The message resource travels in the fragment arguments and is read when the
 * view is built.
 */
package com.vallevel.platform.v2.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.vallevel.library.R

/** Loading dialog kept in a host fragment's child fragments; messageRes -1 shows no text. */
class LoadingFragment : DialogFragment() {

    /**
     * The style is set in onCreate so it is in place before the dialog itself is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.progress_dialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_custom_sload_layout, container, false)
        // -1 is also the default, so arguments without a message hide the text view too.
        val messageRes = requireArguments().getInt(KEY_MESSAGE, -1)
        val messageView = view.findViewById<TextView>(R.id.tv_simple_dialog)!!
        if (messageRes == -1) messageView.visibility = View.GONE else messageView.setText(messageRes)
        return view
    }

    companion object {
        private const val TAG = "LoadingFragment"
        private const val KEY_MESSAGE = "message"

        @JvmStatic
        fun show(host: Fragment, messageRes: Int) {
            // showNow commits at once, so a show right after this one already finds the tag and
            // returns.
            if (hasShowInstance(host)) return
            LoadingFragment().apply {
                arguments = Bundle().apply { putInt(KEY_MESSAGE, messageRes) }
            }.showNow(host.childFragmentManager, TAG)
        }

        @JvmStatic
        fun hide(host: Fragment) {
            (host.childFragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }

        @JvmStatic
        fun hasShowInstance(host: Fragment): Boolean = host.childFragmentManager.findFragmentByTag(TAG) != null
    }
}
