/*
 * A full-screen dialog that places any view given to setContentView inside a shared
 * drop_down_dialog frame. The frame's dropdown_content slot holds the caller's view, and its
 * touch_outside view cancels the dialog when tapped. The frame is inflated lazily on first use and
 * then reused. setContentView with a layout resource ID is passed straight to the superclass and
 * does not get this wrapping.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDialog

import com.vallevel.platform.R

class DropdownFootMarkDialog(context: Context, theme: Int = R.style.FootMarkDialog) : AppCompatDialog(context, theme) {

    private var container : FrameLayout? = null

    /**
     * Requesting no title has to happen before any content is set, which the constructor
     * guarantees.
     */
    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // From Lollipop on, the window drops the translucent status flag and draws the system
            // bar backgrounds itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            // The window fills the screen so the touch_outside area can cover everything around
            // the dropdown.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * This overload is not wrapped, so a layout set by resource ID gets no outside-tap dismissal.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        super.setContentView(wrapContent(view))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(wrapContent(view, params))
    }

    /**
     * Returns the shared container rather than the view itself, so the superclass installs the
     * whole frame as the dialog content.
     */
    private fun wrapContent(view: View, params: ViewGroup.LayoutParams? = null): View {
        val container = ensureContent()
        val content = container.findViewById<FrameLayout>(R.id.dropdown_content)
        // Tapping the area outside the dropdown content dismisses the dialog
        container.findViewById<View>(R.id.touch_outside).setOnClickListener { cancel() }
        if (params == null) {
            content.addView(view)
        } else {
            content.addView(view, params)
        }
        return container
    }

    private fun ensureContent() : View{
        // The frame is inflated only once, so later calls add to the same container.
        if (container == null) {
            container = layoutInflater.inflate(R.layout.drop_down_dialog, null) as FrameLayout
        }
        return container!!
    }
}
