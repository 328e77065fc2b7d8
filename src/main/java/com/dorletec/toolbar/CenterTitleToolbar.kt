package com.dorletec.toolbar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat

/**
 * A Toolbar that shows its title centred across its whole width instead of after the navigation
 * button.
 */
class CenterTitleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    // No initializer: Toolbar's constructor already sets the XML title before this class's own
    // initialisation runs, so the view is made on first use.
    private lateinit var titleView: TextView

    private fun centerTitle(): TextView {
        if (!::titleView.isInitialized) {
            titleView = TextView(context).apply {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                TextViewCompat.setTextAppearance(this, androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title)
            }
            addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return titleView
    }

    override fun setTitle(title: CharSequence?) {
        centerTitle().text = title
    }

    // Null until a title is set, as Toolbar's own, so setSupportActionBar still takes the window
    // title.
    override fun getTitle(): CharSequence? = if (::titleView.isInitialized) titleView.text else null

    override fun setTitleTextColor(color: Int) {
        centerTitle().setTextColor(color)
    }
}
