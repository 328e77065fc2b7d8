/*
 * Abstract base whose dialog is set to the expanded state before it is shown, and set to skip the
 * collapsed state, so dragging down goes straight to hidden. Every subclass uses the library's
 * bottom-sheet dialog theme.
 */
package com.vallevel.common.fragment

import android.app.Dialog
import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallevel.common.R

/**
 * Bottom sheet that opens fully expanded and, dragged down, hides with no collapsed middle state.
 */
abstract class SkipCollapseBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_BottomSheetDialog
    }
}
