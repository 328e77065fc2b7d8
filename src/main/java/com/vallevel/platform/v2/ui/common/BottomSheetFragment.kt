/*
 * Frames a subclass's content in a shared bottom-sheet dialog layout with a title and a close
 * button. onCreateView inflates the frame and adds the view from onCreateContentView to its
 * container. onViewCreated then wires the close button, sets the title from pageTitle and passes
 * the container's first child to onContentViewCreated. Both methods are final, so subclasses
 * customise the sheet only through the three abstract methods. onStart places the dialog window at
 * the bottom of the screen.
 */
package com.vallevel.platform.v2.ui.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.vallevel.platform.R
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

abstract class BottomSheetFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.SkuDialogStyle)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.bottom_sheet_fragment, container, false)
        val layout = view.findViewById<FrameLayout>(com.vallevel.ui.R.id.container)
        val contentView = onCreateContentView(inflater, layout, savedInstanceState)
        // Full width and wrapped height inside the frame, replacing whatever layout params the
        // subclass set.
        contentView.layoutParams = FrameLayout.LayoutParams(-1, -2)
        layout.addView(contentView)
        return view
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.btn_close)
            .setOnClickListener { v -> dismiss() }
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = pageTitle()
        val contentView =requireView().findViewById<FrameLayout>(R.id.container).getChildAt(0)
        onContentViewCreated(contentView, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        DialogWindowHelper.initWindows(window, Gravity.BOTTOM, -1, -2)
    }

    abstract fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View

    abstract fun onContentViewCreated(
        contentView: View, savedInstanceState: Bundle?
    )

    abstract fun pageTitle(): String

    companion object {
        private val TAG = BottomSheetFragment::class.java.simpleName
    }
}
