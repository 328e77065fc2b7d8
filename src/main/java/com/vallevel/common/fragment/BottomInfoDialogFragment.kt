/*
 * Hosts a body view, supplied by a subclass, inside a shared bottom sheet layout that has a close
 * button. onCreateView inflates the frame and asks onCreateContentView for the body. It then adds
 * the body to the content container so that it fills it. onViewCreated later wires the close
 * button to dismiss.
 */
package com.vallevel.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import com.vallevel.common.R

abstract class BottomInfoDialogFragment : SkipCollapseBottomSheetFragment() {
    /**
     * This is final so every subclass keeps the shared frame. The view returned by super is
     * discarded.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.bottom_info_dialog_fragment, container, false)
        val contentView = onCreateContentView(inflater, savedInstanceState)
        val contentContainer = view.findViewById<FrameLayout>(R.id.content_container)
        contentContainer.addView(
            contentView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return view
    }

    /**
     * No parent container is passed in here. The returned view gets its size from the MATCH_PARENT
     * params applied when it is added to the content container.
     */
    abstract fun onCreateContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
    }
}
