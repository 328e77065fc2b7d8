/*
 * Handles the screen where the user types a six-digit code sent for the login user passed in by
 * lunch. A 60-second CodeCountdownTimer, started from getData and again after each successful
 * resend, keeps the resend label disabled and shows the seconds left. Tapping the label asks the
 * presenter for a new code, and a complete entry is sent to the presenter for checking. The
 * presenter answers through verifyCodeSuccess, doGetCodeError and doGetVerifyCodeSuccess.
 * isSmsCodeEnd is shared between the timer's onFinish and the resend-success callback and picks
 * which text the label shows once the countdown ends.
 */
package com.vallevel.platform.module.login.v2.view

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import com.blankj.utilcode.util.KeyboardUtils
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.v2.LoginVoceVerifyContract
import com.vallevel.platform.module.login.v2.presenter.LoginCodeVerifyPresenterImpl
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.ui.widgets.PinEntryEditText
import kotlinx.android.synthetic.main.activity_login_code_verify.*

class LoginCodeVerifyActivity : BaseActivity<LoginVoceVerifyContract.Presenter>(), LoginVoceVerifyContract.View {
    companion object {
        /**
         * Intent extra keys; lunch writes them and initViews reads them back, so the two must stay
         * paired.
         */
        private const val LOGIN_VERIFY_LOGIN_USER = "login_verify_login_user"
        private const val LOGIN_VERIFY_CODE_ALERT_MESSAGE = "login_verify_login_code_alert_message"
        fun lunch(context: Context, login_user: String, msgObj: String) {
            val intent = Intent()
            intent.setClass(context, LoginCodeVerifyActivity::class.java)
            intent.putExtra(LOGIN_VERIFY_LOGIN_USER, login_user)
            intent.putExtra(LOGIN_VERIFY_CODE_ALERT_MESSAGE, msgObj)
            context.startActivity(intent)
        }
    }

    // 60 000 ms in total with 1000 ms ticks, so the label counts down one second per tick.
    private val mCodeCountdownTimer = CodeCountdownTimer(60 * 1000L, 1000L)
    private var login_user = ""
    private var alertMessageStr = ""

    override fun getData() {
        mCodeCountdownTimer.start()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_login_code_verify
    }

    override fun createPresenter(): LoginVoceVerifyContract.Presenter {
        return LoginCodeVerifyPresenterImpl(this)
    }

    override fun initViews() {
        StatusBarUtil.darkModeToolbar(this, toolbar)
        initToolBar(toolbar, true, "")
        login_user = intent.getStringExtra(LOGIN_VERIFY_LOGIN_USER)
        alertMessageStr = intent.getStringExtra(LOGIN_VERIFY_CODE_ALERT_MESSAGE)

        // Posted to the view's queue to run 200 ms later instead of running inside initViews.
        edtVerifyCode.postDelayed({
            KeyboardUtils.showSoftInput(edtVerifyCode)
        }, 200)

        // The label is replaced only when a message was passed; the message is put into the string
        // resource, and the result is parsed as HTML.
        if (alertMessageStr.isNotEmpty()) {
            tvLoginCodeMsg.text = Html.fromHtml(resources.getString(R.string.sms_code_msg_font, alertMessageStr))
        }

        tvGetCode.setOnClickListener {
            // A tap judged too soon after the previous one is dropped, so rapid taps send only one
            // request.
            if (AntiShakeUtils.isInvalidClick(it)) {
                return@setOnClickListener
            }
            mPresenter.getLoginVerifyCode(login_user)
        }

        edtVerifyCode.setOnPinEnteredListener(object : PinEntryEditText.OnPinEnteredListener {
            override fun onPinEntered(pinEntry: CharSequence?) {
                // The check runs only when the entry is exactly six characters; the keyboard is
                // hidden after the request is sent.
                if (pinEntry!!.isNotEmpty() && pinEntry.length == 6) {
                    mPresenter.checkLoginVerify(login_user, pinEntry.toString())
                    KeyboardUtils.hideSoftInput(edtVerifyCode)
                }
            }
        })

    }

    override fun verifyCodeSuccess() {
        MainActivity.lunchTabFragment(this, 0, true)
    }

    override fun doGetCodeError() {
        tvGetCode.isEnabled = true
    }

    override fun doGetVerifyCodeSuccess() {
        // Resetting the flag means the next finish shows the first prompt again, not the
        // repeat-resend text.
        isSmsCodeEnd = false
        mCodeCountdownTimer.start()
    }

    // False until the first countdown finishes. The timer's first finish shows one text and sets
    // it true, and a later finish without a reset shows the other.
    private var isSmsCodeEnd = false

    // An inner class, so it can reach tvGetCode and isSmsCodeEnd on this activity.
    inner class CodeCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            tvGetCode.isEnabled = true
            if (!isSmsCodeEnd) {
                tvGetCode.text = "没有收到验证码？"
                isSmsCodeEnd = true
            } else {
                tvGetCode.text = "重新发送"
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            tvGetCode.isEnabled = false
            // The whole seconds left; for example, 45 300 ms gives 45.
            tvGetCode.text = String.format("重新发送(%ss)", millisUntilFinished / 1000)
        }

    }

    override fun onDestroy() {
        // Cancelled before super so no tick or finish touches views after the activity is
        // destroyed.
        mCodeCountdownTimer.cancel()
        super.onDestroy()
    }

}
