/*
 * Shows a long promotional image in a web view under a toolbar, and the join button opens the
 * registration form. The screen needs no presenter and loads no data.
 */
package com.vallevel.platform.module.login.register

import android.content.Context
import android.content.Intent
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.widgets.WebViewHelper
import kotlinx.android.synthetic.main.acitivty_join_vallevel.*

/**
 * 加入通通页面
 */
class JoinVallevelActivity : BaseActivity<BaseContract.Presenter>(), BaseContract.View {
    companion object {
        const val IMG_URL = "https://app.shop.example/images/UserWhyJoinUsLongPic%402x_ios.png"//加入我们使用的长图
        fun lunch(context: Context) {
            context.startActivity(Intent(context, JoinVallevelActivity::class.java))
        }
    }

    // Returns null because this screen never calls a presenter, and getData is empty for the same
    // reason.
    override fun createPresenter(): BaseContract.Presenter? {
        return null
    }

    override fun getData() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.acitivty_join_vallevel
    }

    override fun initViews() {
        initToolBar(toolbar, true, "加入通通")
        StatusBarUtil.darkModeToolbar(this, toolbar)
        // Applies the web view settings before loadUrl so they are in place for this load.
        WebViewHelper.initWebViewSetting(webview)
        webview.loadUrl(IMG_URL)
        // Opens the registration form without finishing this screen, so pressing back returns
        // here.
        btnJoinUs.setOnClickListener {
            RegisterInfoSubmitActivity.lunch(this)
        }
    }

}
