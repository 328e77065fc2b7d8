/*
 * Handles phone login and registration. The login button is enabled only while the phone field
 * holds 11 characters and the code field holds 6. Tapping get-code asks the presenter for a code;
 * on success a 60-second LoginGetCodeTimer disables the label and shows the seconds left, and on
 * failure the label is enabled again. The login button sends both fields to the presenter. The
 * presenter answers with doLoginSuccess or doRegisterSuccess, and both save the user, bind push,
 * clear WebView cookies, open the next screen and finish. The agreement link opens a bottom dialog
 * whose WebView is filled once the presenter returns the protocol.
 */
package com.vallevel.platform.module.login.v2.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.register.ProtocolBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.v2.LoginPhoneContract
import com.vallevel.platform.module.login.v2.presenter.LoginPhonePresenterImpl
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.widgets.WebViewHelper
import com.vallevel.ui.dialog.TKBottomDialog
import kotlinx.android.synthetic.main.tk_activity_login_phone.*

/**
 * 登录/注册页
 */
class LoginPhoneActivity : BaseActivity<LoginPhoneContract.Presenter>(), LoginPhoneContract.View {

    // Both overloads have the same body; an Activity argument resolves to the first one because it
    // is the more specific type.
    companion object {
        fun lunchLoginPhone(packageContext: Activity) {
            val intent = Intent()
            intent.setClass(packageContext, LoginPhoneActivity::class.java)
            packageContext.startActivity(intent)
        }

        fun lunchLoginPhone(packageContext: Context) {
            val intent = Intent()
            intent.setClass(packageContext, LoginPhoneActivity::class.java)
            packageContext.startActivity(intent)
        }
    }

    // Created in initViews, so getPhoneCodeSuccess and onDestroy depend on initViews having run
    // first.
    private lateinit var mLoginGetCodeTimer: LoginGetCodeTimer
    // Set to true the first time the timer finishes and never set back to false.
    private var isTimerEnd: Boolean = false

    override fun initViews() {
        initToolBar(toolbar, true, "")
        StatusBarUtil.darkModeToolbar(this@LoginPhoneActivity, toolbar)
        toolbar?.setNavigationIcon(R.drawable.tk_login_phone_icon_close)
        toolbar?.setNavigationOnClickListener { onBackPressedSupport() }

        val agreement = getString(R.string.login_tk_agreement)
        val agreementText = SpannableString(agreement)
        // Underlines the whole agreement string.
        agreementText.setSpan(UnderlineSpan(), 0, agreement.length, 0)
        tvLoginAgreement.text = agreementText
        tvLoginAgreement.setOnClickListener { showProtocolDialog() }


        mLoginGetCodeTimer = LoginGetCodeTimer(this@LoginPhoneActivity, tvLoginPhoneGetCode, 60 * 1000L, 1000L, object : TimerCountListener {
            override fun onFinish(isVoice: Boolean) {
                if (!isTimerEnd) {
                    isTimerEnd = true
                }
            }
        })

        tvLoginPhoneGetCode.setOnClickListener {
            if (AntiShakeUtils.isInvalidClick(it)) {
                return@setOnClickListener
            }
            // Debounced; the raw field text is passed without a length check here.
            mPresenter.getPhoneLoginCode(edtLoginPhoneNumber.text.toString())
        }

        tvLogin.setOnClickListener {
            // Switches to the other login screen and removes this one from the back stack.
            IntentUtil.lunchLogin(this@LoginPhoneActivity, null)
            finish()
        }

        btnLoginPhone.setOnClickListener {
            KeyboardUtils.hideSoftInput(edtLoginVerifyCode)
            mPresenter.doPhoneLogin(edtLoginPhoneNumber.text.toString(), edtLoginVerifyCode.text.toString())
        }

        edtLoginPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkLoginInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        edtLoginVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkLoginInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun checkLoginInfo() {
        // Both lengths must match exactly; for example, an 11-character phone with a 5-character
        // code leaves the button disabled. Both fields' onTextChanged call this method.
        btnLoginPhone.isEnabled = edtLoginPhoneNumber.text?.length == 11 && edtLoginVerifyCode.text.length == 6
    }

    override fun getData() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tk_activity_login_phone
    }

    override fun createPresenter(): LoginPhoneContract.Presenter {
        return LoginPhonePresenterImpl(this@LoginPhoneActivity)
    }

    private var protocolWebView: WebView? = null
    private var mProtocolDialog: TKBottomDialog? = null

    private fun showProtocolDialog() {
        // The dialog and WebView are built and the protocol requested only on the first tap; later
        // taps reuse the same dialog.
        if (mProtocolDialog == null) {
            mPresenter.getProtocol()
            val dialogView = LayoutInflater.from(this@LoginPhoneActivity).inflate(R.layout.dialog_login_protocol, null)
            // Integer division happens first, so with a 1999-pixel screen this gives 399 * 4 =
            // 1596.
            val height = ScreenUtils.getScreenHeight() / 5 * 4
            protocolWebView = dialogView.findViewById(com.totopi.platform.R.id.webview)
            // Shows an empty page until loadWebViewProtocol supplies the content.
            protocolWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mProtocolDialog = TKBottomDialog.Builder(this@LoginPhoneActivity)
                    .setTitle("通通服务协议")
                    .setView(dialogView)
                    .setHeight(height)
                    .create()
        }
        mProtocolDialog?.show()
    }

    override fun loadWebViewProtocol(mProtocolBean: ProtocolBean) {
        // Does nothing while protocolWebView is still null.
        protocolWebView?.loadDataWithBaseURL(null, mProtocolBean.content, "text/html", "utf-8", null)
    }

    override fun getPhoneCodeFail() {
        // The label becomes tappable again so the user can retry.
        tvLoginPhoneGetCode.isEnabled = true
        tvLoginPhoneGetCode.text = "重新获取验证码"
    }

    override fun getPhoneCodeSuccess() {
        // The countdown starts only after the presenter reports that the code was sent.
        mLoginGetCodeTimer.start()
        edtLoginVerifyCode.postDelayed({
            KeyboardUtils.showSoftInput(edtLoginVerifyCode)
        }, 200)
    }

    // onTick keeps the label disabled, and onFinish enables it again, then notifies the listener
    // with false.
    inner class LoginGetCodeTimer(private var mActivity: Activity, textView: TextView, millisInFuture: Long, countDownInterval: Long, private var mListener: TimerCountListener?) : CountDownTimer(millisInFuture, countDownInterval) {
        private var mTextView: TextView? = textView

        override fun onFinish() {
            mTextView?.isEnabled = true
            mTextView?.text = "重新获取验证码"
            mListener?.onFinish(false)
        }

        override fun onTick(millisUntilFinished: Long) {
            mTextView?.isEnabled = false
            // For example, 37 800 ms shows "37s".
            mTextView?.text = String.format("%ss", "${millisUntilFinished / 1000}")
        }
    }

    interface TimerCountListener {
        /**
         * This timer only ever passes false.
         */
        fun onFinish(isVoice: Boolean)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen loses the foreground.
        KeyboardUtils.hideSoftInput(this@LoginPhoneActivity)
    }

    override fun onDestroy() {
        // Stops pending ticks so they do not update the label after destroy.
        mLoginGetCodeTimer.cancel()
        super.onDestroy()
    }

    override fun doLoginSuccess(userBean: UserBean) {
        // The user is saved and push bound before the main tab opens; this activity then finishes.
        CommonUtil.getInstance().saveUserInfo(userBean)
        CommonUtil.getInstance().bindPush()
        WebViewHelper.cleanWebViewCookie(this)
        MainActivity.lunchTabFragment(this, 0, true)
        finish()
    }

    override fun doRegisterSuccess(userBean: UserBean) {
        // Registration clears cookies before saving the user, then continues to
        // LoginSettingActivity instead of the main tab.
        WebViewHelper.cleanWebViewCookie(this)
        CommonUtil.getInstance().saveUserInfo(userBean)
        CommonUtil.getInstance().bindPush()
        LoginSettingActivity.lunch(this)
        finish()
    }

}
