/*
 * Hosts an H5 page in an X5 WebView under a configurable toolbar and bridges page JavaScript calls
 * to native sharing, update, close and error handling. The lunch helper packs a URL and optional
 * LinkParams into the intent; onCreate styles the toolbar from those params, then lets a JSON
 * navigationView query parameter restyle it, and rebuilds the URL without that parameter before
 * initWebViewConfig installs the clients and the bridge and loads the page. The fields customView,
 * fullscreenContainer and customViewCallback are set together in showCustomView and cleared in
 * hideCustomView, and back presses check them first. Update prompts come from a view model
 * observed in onCreate and triggered from the bridge.
 */
package com.vallevel.platform.module.main.h5

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.vallevel.platform.R
import com.vallevel.platform.bean.h5.ErrorH5Info
import com.vallevel.platform.bean.h5.H5MenuItem
import com.vallevel.platform.bean.h5.H5NavigationView
import com.vallevel.platform.bean.h5.UrlEntity
import com.vallevel.platform.bean.h5.WechatShareInfo
import com.vallevel.platform.bean.main.my.LinkParams
import com.vallevel.platform.bean.share.ShareLiveRoomInfo
import com.vallevel.platform.module.share.ShareH5DataFragmentDialog
import com.vallevel.platform.module.share.ShareLiveRoomFragmentDialog
import com.vallevel.platform.module.share.model.WechatShareModel
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.api.Common
import com.vallevel.platform.v2.ui.common.CheckUpdateViewModel
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.platform.v2.ui.common.UpdateDialog
import com.vallevel.platform.v2.utils.SharedPrefs
import com.vallevel.platform.widgets.WebViewHelper
import com.vallevel.platform.wxapi.WxUtil
import kotlinx.android.synthetic.main.tk_activity_custom_bar_web.*

open class CustomBarWebActivity : TkAppActivity() {

    // Created lazily so the provider is only built once the activity exists; the same instance is
    // observed in onCreate and asked to check for updates by the bridge's updateApp callback.
    private val checkUpdateViewModel by lazy {
        ViewModelProvider(this).get(CheckUpdateViewModel::class.java)
    }
    // Starts as the intent extra, is then decoded and stripped of spaces, and is finally rebuilt
    // from the parsed entity before it is loaded.
    var url = ""
    private var linkParams: LinkParams? = null
    // Ensures the status bar padding is added to the toolbar only once, because toolbarDarkMode
    // can run several times: from intent params, from the URL parameter and from the page.
    private var isAddStatusBarHeight = false

    companion object {

        const val TK_WEB_H5_URL = "com.vallevel.app.tk_web_h5_url"
        const val TK_WEB_H5_PARAMS = "com.vallevel.app.tk_web_h5_params"

        /**
         * Query parameter whose value is JSON parsed into H5NavigationView to style the toolbar.
         */
        const val NavigationViewKey = "navigationView"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context; linkParams
         * may be null, in which case the toolbar depends only on the URL.
         */
        fun lunch(context: Context, webUrl: String, linkParams: LinkParams?) {
            val intent = Intent(context, CustomBarWebActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(TK_WEB_H5_URL, webUrl)
            intent.putExtra(TK_WEB_H5_PARAMS, linkParams)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tk_activity_custom_bar_web)

        // The URL extra is required; starting the activity without it throws here.
        this.url = intent.getStringExtra(TK_WEB_H5_URL)!!
        this.linkParams = intent.getSerializableExtra(TK_WEB_H5_PARAMS) as LinkParams?

        initWebToolBar(toolbar, true, "", true)
        StatusBarUtil.darkMode(this)
        // themeColor 1 selects dark mode; without isNavigation the toolbar is styled but hidden.
        linkParams?.let {
            if (linkParams!!.isNavigation) {
                toolbarDarkMode(linkParams!!.title, linkParams!!.themeColor == 1, true, linkParams!!.backgroundColor)
                toolbar.visibility = View.VISIBLE
            } else {
                toolbarDarkMode(linkParams!!.title, linkParams!!.themeColor == 1, false, "")
                toolbar.visibility = View.GONE
            }
        }

        url = EncodeUtils.urlDecode(url).trim().replace(" ", "")

        urlEntity = WebViewHelper.parseWebUrl(url)
        urlEntity?.let {
            // Runs after the LinkParams styling, so a navigationView in the URL overrides it;
            // color "dark" turns dark mode on.
            if (it.params.isNotEmpty() && it.params.containsKey(NavigationViewKey)) {
                try {
                    val navigationView = GsonUtil.getInstance().fromJson(
                        it.params[NavigationViewKey]!! as String,
                        H5NavigationView::class.java
                    )
                    toolbarDarkMode(
                        navigationView.title, navigationView.color == "dark",
                        isShowToolbar = true,
                        background = navigationView.background
                    )
                    toolbar.visibility = View.VISIBLE
                    // Removed so that the URL rebuilt below no longer carries the styling JSON to
                    // the page.
                    it.params.remove(NavigationViewKey)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The toolbar is hidden only when neither LinkParams nor navigationView configured
                // it.
                if (linkParams == null) {
                    toolbar.visibility = View.GONE
                }
            }
            // The URL is rebuilt whenever parsing succeeded, even when nothing was removed.
            url = WebViewHelper.appendWebUrl(it)
        }
        initWebViewConfig()
        checkUpdateViewModel.updateInfo().observe(this, Observer {
            handleUpdateInfo(it)
        })
    }

    private fun handleUpdateInfo(updateInfo: Common.UpdateInfo) {
        var isShowUpdate = false
        // Type 2 always shows the dialog; type 1 shows it unless a true flag is stored under the
        // new version name; any other type shows nothing. Type 1 requires newVersionInfo to be
        // present.
        if (updateInfo.updateType == 2L) {
            isShowUpdate = true
        } else if (updateInfo.updateType == 1L) {
            val v = SharedPrefs(this).getBoolean(updateInfo.newVersionInfo!!.versionName, false)
            if (!v) {
                isShowUpdate = true
            }
        }
        if (isShowUpdate) {
            UpdateDialog.Builder().setUpdateInfo(updateInfo)
                .build().show(supportFragmentManager, UpdateDialog::class.java.simpleName)
        }
    }

    // Passes isDarkMode to initWebToolBar as its enable flag, so dark mode gives a white toolbar
    // with black title and icons. Any exception, for example from an unparsable background string,
    // is printed, and the steps already done stay applied.
    fun toolbarDarkMode(
        title: String?,
        isDarkMode: Boolean,
        isShowToolbar: Boolean,
        background: String?
    ) {
        try {
            StatusBarUtil.darkMode(this, isDarkMode)
            if (!isAddStatusBarHeight) {
                isAddStatusBarHeight = true
                StatusBarUtil.setPaddingSmart(this, toolbar)
            }
            initWebToolBar(toolbar, true, title, isDarkMode)
            if (isShowToolbar) {
                toolbar.visibility = View.VISIBLE
                // The -1 values mean MATCH_PARENT; the top margin equals the toolbar height so the
                // page starts below the toolbar instead of under it.
                val layoutParams = RelativeLayout.LayoutParams(-1, -1)
                layoutParams.setMargins(0, toolbar.layoutParams.height, 0, 0)
                webView.layoutParams = layoutParams
            }
            if (!background.isNullOrEmpty()) {
                // Expects a color string that Color.parseColor accepts, such as "#RRGGBB"; it
                // overrides the background set by initWebToolBar.
                toolbar.setBackgroundColor(Color.parseColor(background))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forces the navigation icon to redraw when the activity resumes.
        toolbar.navigationIcon?.invalidateSelf()
    }

    private var urlEntity: UrlEntity? = null

    // Exits fullscreen video first, then steps back through web history, and only then closes the
    // activity.
    override fun onBackPressed() {
        when {
            customView != null -> {
                hideCustomView()
            }
            webView.canGoBack() -> {
                webView.goBack()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun initWebViewConfig() {
        WebViewHelper.initX5WebViewSetting(webView)
        webView.webChromeClient = object : WebChromeClient() {

            // Supplies an empty full-size frame as the view shown while a video loads.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(this@CustomBarWebActivity)
                frameLayout.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                return frameLayout
            }

            // 查看播放视频
            override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
                showCustomView(view, customViewCallback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }
        }
        // Both overloads load every requested URL in this same WebView and report it as handled,
        // so navigation stays inside the page host; the request overload throws if the request is
        // null.
        webView.webViewClient = object : WebViewClient() {

            override
            fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request!!.url.toString())
                return true
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }
        }

        // UI work inside these callbacks is posted with runOnUiThread before it touches views or
        // shows dialogs.
        val cwji = CustomWebJavascriptInterface(this, webView)
        cwji.setWebViewUIClient(object : WebViewUIClient() {

            //分享直播间
            override fun liveRoomShare(liveRoomInfo: ShareLiveRoomInfo) {
                super.liveRoomShare(liveRoomInfo)
                runOnUiThread {
                    ShareLiveRoomFragmentDialog.newInstance(liveRoomInfo)
                        .show(supportFragmentManager, CustomBarWebActivity::class.java.simpleName)
                }

            }

            //更新app
            override fun updateApp() {
                super.updateApp()
                checkUpdateViewModel.checkUpdateInfo(AppUtils.getAppVersionName())
            }

            //错误信息
            override fun errorMessage(errorData: ErrorH5Info) {
                super.errorMessage(errorData)
                LogUtils.d(errorData)
                checkErrorView(errorData)
            }

            //微信分享
            override fun wechatShare(shareJson: WechatShareInfo) {
                super.wechatShare(shareJson)
                LogUtils.d(shareJson)
                // The share dialog opens only after the image is ready; the bitmap is compressed
                // into the thumbnail bytes first. If the load fails, no dialog appears.
                GlideUtil.loadShareImage(this@CustomBarWebActivity, shareJson.imgUrl,
                    object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val shareModel = WechatShareModel()
                            shareModel.title = shareJson.title
                            shareModel.description = shareJson.desc
                            shareModel.url = shareJson.link
                            shareModel.thumbData = WxUtil.bmpToByteArray(resource, 30)
                            ShareH5DataFragmentDialog.newInstance(shareModel)
                                .show(
                                    this@CustomBarWebActivity.supportFragmentManager,
                                    "ShareDialogFragment"
                                )
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }

            //关闭窗口
            override fun navigateBack() {
                super.navigateBack()
                finish()
            }

            //菜单目前只显示分享功能
            override fun setMenuList(menuList: MutableList<H5MenuItem>) {
                super.setMenuList(menuList)
                runOnUiThread {
                    // The icon is visible as soon as any item has handle "share", and the loop
                    // stops there; items before it only set GONE, which the match then overrides.
                    // For example, [a, share, b] gives GONE then VISIBLE. An empty list leaves the
                    // icon as it was.
                    for (item in menuList) {
                        if (item.handle == "share") {
                            ivShare.visibility = View.VISIBLE
                            break
                        } else {
                            ivShare.visibility = View.GONE
                        }
                    }
                }
            }

            //设置标签
            override fun navigationViewToolbar(title: String, color: String, background: String) {
                super.navigationViewToolbar(title, color, background)
                runOnUiThread {
                    toolbarDarkMode(
                        title, color == "dark",
                        isShowToolbar = true,
                        background = background
                    )
                }
            }
        })
        // Page scripts reach the bridge as AndroidAPI; it is registered before loadUrl so it is
        // there when the page first runs.
        webView.addJavascriptInterface(cwji, "AndroidAPI")

        LogUtils.d(url)
        webView.loadUrl(ParamsUtil.getH5ParamsUrl(url))
    }

    // Builds a CheckErrorViewRunnable from the page's error data and posts it to the UI thread.
    internal fun checkErrorView(errorData: ErrorH5Info) {
        runOnUiThread(CheckErrorViewRunnable(this, errorData))
    }

    // Throws if the toolbar is null. The native title is cleared and the text goes to tvTitle
    // instead. enable true gives a white background with black text and icons; false gives the
    // base color with white. The up button closes the activity, with a transition on Lollipop and
    // later.
    protected fun initWebToolBar(
        toolbar: Toolbar?, homeAsUpEnabled: Boolean, title: String?, enable: Boolean
    ) {
        if (toolbar == null) {
            throw NullPointerException("please init toolbar")
        }
        tvTitle?.let {
            it.text = title
        }
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(homeAsUpEnabled)
        }
        //白色
        if (enable) {
            toolbar.background = ContextCompat.getDrawable(this, R.color.white)
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.black))
            setToolbarCustomTheme(toolbar, R.color.black)
        } else {
            toolbar.background = ContextCompat.getDrawable(this, R.color.tk_base_color)
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
            setToolbarCustomTheme(toolbar, R.color.white)
        }
        if (homeAsUpEnabled) {
            toolbar.setNavigationOnClickListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition()
                } else {
                    finish()
                }
            }
        }
    }

    // Also tints the share icon with the same color using SRC_ATOP and sets the drawable back so
    // it matches the navigation icon.
    override fun setToolbarCustomTheme(toolbar: Toolbar, @ColorRes colorId: Int) {
        super.setToolbarCustomTheme(toolbar, colorId)
        if (ivShare != null) {
            var drawable = ivShare.drawable
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(this, colorId), PorterDuff.Mode.SRC_ATOP)
            }
            ivShare.setImageDrawable(drawable)
        }
    }

    // A non-null customView means fullscreen video is showing; onBackPressed and hideCustomView
    // rely on this.
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    // Shared match-parent params, used both for the video view inside the holder and for the
    // holder inside the decor view.
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    // Wraps the video view in a black FullscreenHolder placed over the whole window, hides the
    // status bar and keeps the callback for hideCustomView. If a view is already showing, the new
    // one is refused at once through its own callback.
    private fun showCustomView(
        view: View,
        callback: IX5WebChromeClient.CustomViewCallback
    ) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        // Assumes the window's decor view is a FrameLayout.
        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    // Undoes showCustomView: restores the status bar, removes the holder, clears the state and
    // tells the callback the view is gone. This is a no-op when nothing is shown.
    private fun hideCustomView() {
        if (customView == null) {
            return
        }

        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        // Only reached while customView is set, and the callback is stored at the same time as
        // customView.
        customViewCallback!!.onCustomViewHidden()
        webView.visibility = View.VISIBLE
    }

    /**
     * 设置状态栏的显示和隐藏
     */
    private fun setStatusBarVisibility(visible: Boolean) {
        // The mask limits the change to FLAG_FULLSCREEN: 0 clears that bit and FLAG_FULLSCREEN
        // sets it, so the status bar is shown or hidden.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(
            flag,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    // Black backdrop for fullscreen video; returning true consumes touches that its children leave
    // unhandled, so they never reach the views underneath.
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }
}
