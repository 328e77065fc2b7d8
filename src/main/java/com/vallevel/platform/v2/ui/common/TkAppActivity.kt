/*
 * Base activity that gives subclasses ready-made observers and a toolbar setup. One observer shows
 * or hides a progress dialog, and another shows each string it receives as a custom toast. The
 * toolbar setup writes the title into a custom title TextView and makes the toolbar the support
 * action bar. It then tints the navigation icon and makes that icon close the screen.
 */
package com.vallevel.platform.v2.ui.common

import android.graphics.PorterDuff
import android.os.Build
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.vallevel.library.wigets.ProgressCancelListener
import com.vallevel.platform.R
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.v2.ui.AppActivity
import com.vallevel.platform.v2.utils.ProgressUtil

abstract class TkAppActivity : AppActivity(), ProgressCancelListener {

    var titleTv: TextView? = null

    /**
     * A true value opens the dialog through ProgressUtil, passing this activity in all three
     * arguments. A false value hides it.
     */
    protected var mBaseLoadingState: Observer<Boolean> =
        Observer { showLoading ->
            if (showLoading) {
                ProgressUtil.showProgressDialog(this, this, this)
            } else {
                ProgressUtil.hideProgress(this)
            }
        }

    protected var toastMessageObserver: Observer<String> =
        Observer { s -> FlexibleToast.showCustomToast(this, s) }

    /**
     * 初始化toolbar
     *
     * @param toolbar                toolbar
     * @param homeAsUpEnabled        是否在 toolbar 显示返回按钮或其他导航指示符
     * @param title                  标题
     */
    protected fun initToolBar(
        toolbar: Toolbar?,
        homeAsUpEnabled: Boolean,
        title: String?
    ) {
        // Defaults the title and navigation icon colour to black.
        initToolBar(toolbar, homeAsUpEnabled, title, R.color.black)
    }

    protected fun initToolBar(
        toolbar: Toolbar?,
        homeAsUpEnabled: Boolean,
        title: String?,
        @ColorRes colorId: Int
    ) {
        // Fails fast, so callers must pass an already inflated toolbar.
        if (toolbar == null)
            throw NullPointerException("please init toolbar")

        // If the toolbar layout has no tv_title, titleTv stays null and the text and colour steps
        // are skipped.
        titleTv = toolbar.findViewById(com.vallevel.library.R.id.tv_title)
        titleTv?. run {
            text = title
        }
        titleTv?. run {
            setTextColor(ContextCompat.getColor(this@TkAppActivity, colorId))
        }
        // An empty, non-null title keeps the action bar from showing its own title next to
        // tv_title.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(homeAsUpEnabled)
            // Tinting runs after home-as-up is enabled, so the navigation icon exists by then.
            // When home-as-up is disabled, the icon may be null and only the indicator is reset.
            setToolbarCustomTheme(toolbar, colorId)
            if (homeAsUpEnabled) {
                // Back navigation finishes the activity, with the exit transition on Lollipop and
                // later.
                toolbar.setNavigationOnClickListener { view ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Colours the navigation icon with SRC_ATOP and then reinstalls it as the home-as-up
     * indicator. Subclasses may override this.
     */
    protected open fun setToolbarCustomTheme(toolbar: Toolbar, @ColorRes colorId: Int) {
        val up = toolbar.navigationIcon
        if (up != null) {
            up.setColorFilter(
                ContextCompat.getColor(this, colorId),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(up)
        }
    }

    /**
     * Cancelling the progress dialog does nothing here.
     */
    override fun onCancelProgress() {

    }
}
