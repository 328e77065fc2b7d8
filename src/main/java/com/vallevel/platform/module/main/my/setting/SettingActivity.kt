/*
 * Builds the settings screen and connects its rows to the presenter and to an update-check view
 * model. The screen shows the app version (with the site code when logged in), the avatar, the
 * login name and the cache size. Taps lead to logout, a one-time login-name change, avatar change,
 * cache cleaning, the security screen or the update dialog. onCreate starts an update check, and
 * its observer fills updateInfo, which the check row later needs. Presenter callbacks switch the
 * logout button's enabled state and post a LoginEvent on RxBus.
 */
package com.vallevel.platform.module.main.my.setting

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.jakewharton.rxbinding2.view.RxView
import com.vallevel.library.base.LoginEvent
import com.vallevel.platform.R
import com.vallevel.platform.bean.login.UpdateBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.security.SecurityManagerActivity
import com.vallevel.platform.module.main.my.setting.contract.SettingContract
import com.vallevel.platform.module.main.my.setting.presenter.SettingPresenterImpl
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.DataCleanManager
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.v2.api.Common
import com.vallevel.platform.v2.ui.common.CheckUpdateViewModel
import com.vallevel.platform.v2.ui.common.UpdateDialog
import com.vallevel.platform.widgets.WebViewHelper
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface
import com.vallevel.ui.widgets.TableTextLineView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity<SettingContract.Presenter>(), SettingContract.LoginOutView, HeadSettingFragment.OnHeadClickListener {
    // Left empty: a failed rename changes nothing on screen.
    override fun updateLoginNameError() {
    }

    override fun attachLayoutRes(): Int = R.layout.activity_setting
    override fun getData() {}

    // Stays null unless the check result has updateType 1 or 2, so until then the check row's
    // click does nothing.
    private var updateInfo: Common.UpdateInfo?=null
    private lateinit var checkUpdateViewModel: CheckUpdateViewModel
    // The site code falls back to "" when reading user info throws or the code is the literal text
    // "null". An empty code keeps the site out of the version subtitle.
    override fun initViews() {
        var site_code = ""
        try {
            val userBean = CommonUtil.getInstance().userInfo
            site_code = userBean.site_code
            if (site_code == null || site_code == "null") {
                site_code = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            site_code = ""
        }
        // All setup runs in one try, so an exception in any step skips every listener after it and
        // only prints the stack trace.
        try {
            initToolBar(toolbar, true, "设置")
            //如果有站点
            if (CommonUtil.getInstance().isLogin && site_code.isNotEmpty()) {
                tableLineVersion.setSubtitleName(getString(R.string.setting_ver_name_code_site, AppUtils.getAppVersionName(), site_code))
            } else {
                tableLineVersion.setSubtitleName(getString(R.string.setting_ver_name_code, AppUtils.getAppVersionName()))
            }
            // Both pull-to-refresh and load-more are turned off, so this layout only wraps the
            // content.
            smartRefresh.setEnableRefresh(false)
            smartRefresh.setEnableLoadMore(false)
            //设置用户头像
            updateUserHead()
            val bean = CommonUtil.getInstance().tokens
            val textViewUserName = findViewById<TableTextLineView>(R.id.lineTextViewUserName)
            if (CommonUtil.getInstance().isLogin) {
                if (bean != null) {
                    textViewUserName.setSubtitleName(if (!StringUtils.isEmpty(bean.login_name)) bean.login_name else "")
                } else {
                    textViewUserName.setSubtitleName("")
                }
                // When is_update_login is "1" the arrow is removed and the tap does nothing,
                // matching the change-once rule in the confirm dialog. Null tokens give null here,
                // which is not "1", so the rename tap is still offered.
                if (bean?.is_update_login == "1") {
                    textViewUserName.setSubtitleIconDrawable(null)
                    textViewUserName.setOnClickListener { }
                } else {
                    textViewUserName.setSubtitleIconDrawable(ContextCompat.getDrawable(this, R.drawable.tkui_ic_tk_back_right_light))
                    textViewUserName.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            initUpdateLoginName()
                        }
                    })
                }
            } else {
                // When logged out, tapping the name row only calls checkLogin.
                textViewUserName.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        CommonUtil.getInstance().checkLogin(this@SettingActivity)
                    }

                })
            }
            openUserSecurity()
            // The size is read once here and read again after cleanCache.
            tableLineCleanCache.setSubtitleName(DataCleanManager.getTotalCacheSize(this))
            val tvLoginOut = findViewById<TextView>(R.id.tvLoginOut)
            tvLoginOut.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Repeated quick taps are dropped. The presenter then drives startLoginOut and
                    // either loginOutSuccess or loginOutFaild.
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return
                    }
                    mPresenter.getLoginOut()
                }
            })
            StatusBarUtil.darkMode(this)
            StatusBarUtil.setPaddingSmart(this, root_top_view)
            //清理缓存
            mPresenter.addDisposable(RxView.clicks(tableLineCleanCache).throttleFirst(2, TimeUnit.SECONDS).compose(bindToLife()).subscribe(object : Consumer<Any?> {
                override fun accept(o: Any?) {
                    cleanCache()
                }
            }))
            findViewById<ConstraintLayout>(R.id.rlCheckLayout).setOnClickListener {
                // Opens the update dialog only after the observer has stored update info.
                updateInfo?.let {
                    tryInstallApp()
                }
            }
            findViewById<RelativeLayout>(R.id.rlHeadSetting).setOnClickListener {
                // The sheet opens only when checkLogin returns true. Setting this activity as its
                // listener routes the chosen URL to onHeadUrlBack.
                if(CommonUtil.getInstance().checkLogin(this@SettingActivity)){
                 HeadSettingFragment.newInstance().apply {
                     mOnHeadClickListener=this@SettingActivity
                 }.show(supportFragmentManager,"head")
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // Visibility is worked out again on every resume, so the button appears after returning from a
    // login.
    override fun onResume() {
        super.onResume()
        if (CommonUtil.getInstance().isLogin){
            tvLoginOut.visibility= View.VISIBLE
        }else{
            tvLoginOut.visibility= View.GONE
        }
    }
    private fun tryInstallApp() {
        UpdateDialog.Builder()
            .setUpdateInfo(updateInfo)
            .build()
            .show(supportFragmentManager,"")
    }

    /**
     * 初始化修改用户名的内容
     */
    private fun initUpdateLoginName() {
        // The field's text is read only when the "确定" button, set through setNegativeButton, is
        // pressed. It is then passed to createUpdateLoginName.
        val context: Context = this
        val view = LayoutInflater.from(context).inflate(R.layout.tk_setting_update_login_name_dialog_layout, null)
        val etUser = view.findViewById<EditText>(R.id.etSettingUpdateLoginName)
        val builder = TKCommonDialog.Builder(context).setTitleIcon(0)
        builder.setCustomView(view).setTitle("修改用户名").setPositiveText("取消").setNegativeButton("确定", object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                createUpdateLoginName(etUser.text.toString())
            }
        }).create().show()
    }
    private fun createUpdateLoginName(userName: String) {
        // Empty input stops here with a prompt. Input made only of spaces is not empty and goes
        // on.
        if (userName.isEmpty()) {
            showMessage("请输入用户名")
            return
        }
        // A second confirmation is shown because the name can change only once. A tap outside the
        // dialog does not close it.
        val dialog = TKCommonDialog.Builder(this).setTitle("提示").setContent("用户名只能被修改一次，是否确认修改").setPositiveText("取消").setNegativeButton("确定", object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                mPresenter.updateLoginName(userName)
            }
        }).create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 清理所有的缓存
     */
    private fun cleanCache() {
        try {
            // The WebView cache is cleared before the app caches, and only then is the size read
            // again. If any step throws, the success message and the new size are both skipped.
            WebViewHelper.clearWebViewCache(this)
            DataCleanManager.clearAllCache(this)
            showMessage("清除缓存成功")
            findViewById<TableTextLineView>(R.id.tableLineCleanCache).setSubtitleName(DataCleanManager.getTotalCacheSize(this))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // The button stays disabled while logout is running. onCancelProgress or loginOutFaild enable
    // it again, and success leaves it disabled.
    override fun startLoginOut() {
        val tvLoginOut = findViewById<TextView>(R.id.tvLoginOut)
        tvLoginOut.isEnabled = false
    }

    override fun onCancelProgress() {
        super.onCancelProgress()
        val tvLoginOut = findViewById<TextView>(R.id.tvLoginOut)
        tvLoginOut.isEnabled = true
    }

    override fun needUpdate(isChecked: Boolean, updateBean: UpdateBean) {
    }

    override fun loginOutSuccess() {
        // Posts a LoginEvent with code 0 so that subscribers elsewhere can react to the logout.
        RxBus.getIntanceBus().post(LoginEvent(0, "退出登录"))
    }

    override fun loginOutFaild() {
        val tvLoginOut = findViewById<TextView>(R.id.tvLoginOut)
        tvLoginOut.isEnabled = true
    }

    // With no tokens or an empty URL, loadHead gets "" instead of an address.
    override fun updateUserHead() {
        val tokens = CommonUtil.getInstance().tokens
        if (tokens != null && !StringUtils.isEmpty(tokens.user_head_imgurl)) {
//形成网络加载对象
            GlideUtil.loadHead(this, tokens.user_head_imgurl, findViewById(R.id.circleImageView))
        } else {
            GlideUtil.loadHead(this, "", findViewById(R.id.circleImageView))
        }
    }

    // A successful rename posts the same event, with the same code and text, as a logout.
    override fun updateLoginNameSuccess() {
        RxBus.getIntanceBus().post(LoginEvent(0, "退出登录"))
    }

    override fun createPresenter(): SettingContract.Presenter = SettingPresenterImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model belongs to this activity, and the observer is attached before the check
        // starts so the result reaches handleUpdateInfo.
        checkUpdateViewModel = ViewModelProviders.of(this).get(CheckUpdateViewModel::class.java)
        checkUpdateViewModel.updateInfo().observe(this,updateObserver)
        try {
           // The installed version name is what the check compares against. If the lookup throws,
           // no check is made and the label stays as laid out.
           val verName = packageManager.getPackageInfo(packageName, 0).versionName
           checkUpdateViewModel.checkUpdateInfo(verName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private val updateObserver = Observer<Common.UpdateInfo> {
        handleUpdateInfo(it)
    }
    private fun handleUpdateInfo(updateInfo:Common.UpdateInfo){
        Log.d("SettingActivity", "handleUpdateInfo:$updateInfo")
        // Types 1 and 2 show the HTML "new version" label and store the info. Any other type shows
        // the plain label and leaves any earlier stored info in place.
        if (updateInfo.updateType == 2L || updateInfo.updateType == 1L){
            findViewById<TextView>(R.id.checkVerNameTv).text= Html.fromHtml(getString(R.string.new_version_need_check))
            this.updateInfo = updateInfo
        }else{
            findViewById<TextView>(R.id.checkVerNameTv).text= getString(R.string.new_version_check)
        }
    }

    override fun notUpdate(isChecked: Boolean) {
        // The "already latest" toast appears only when isChecked is true. The label is reset
        // either way.
        if (isChecked){
            showMessage("您使用的版本已是最新的了哦！")
        }
        findViewById<TextView>(R.id.checkVerNameTv).text= getString(R.string.new_version_check)

    }

    private fun openUserSecurity() {
        // Taps on the security row are throttled to one per 2 seconds and need a login. The
        // disposable goes to the presenter.
        val disposable = RxView.clicks(tableViewSecurity).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            if (CommonUtil.getInstance().checkLogin(this)) {
                SecurityManagerActivity.lunch(this)
            }
        }
        mPresenter.addDisposable(disposable)
    }

    override fun onHeadUrlBack(headUrl: String) {
        // Passes the avatar URL picked in the sheet on to the presenter.
        mPresenter.updateUserHead(headUrl)
    }

}
