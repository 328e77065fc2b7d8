/*
 * Login screen that acts as the view for LoginPresenterImplKt. initViews sets up the toolbar and
 * status bar, and deletes both return-history tables on background threads. It also shows a dialog
 * for any LoginEvent passed in the intent, then wires buttons and text listeners. The presenter
 * does the validation and the request, then calls back doLoginSuccess or doLoginVerify. Success
 * saves the user, binds push, clears WebView cookies, opens the main screen and closes this
 * activity.
 */
package com.vallevel.platform.module.login.v2.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.blankj.utilcode.util.KeyboardUtils
import com.vallevel.library.base.LoginEvent
import com.vallevel.platform.R
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.LosePwdActivity
import com.vallevel.platform.module.login.v2.LoginContract
import com.vallevel.platform.module.login.v2.presenter.LoginPresenterImplKt
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.module.sku.event.SkuCloseEvent
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.widgets.WebViewHelper
import com.vallevel.ui.dialog.TKCommonDialog
import kotlinx.android.synthetic.main.activity_login_v2.*

class LoginActivityKt : BaseActivity<LoginContract.Presenter>(), LoginContract.View {


    override fun createPresenter(): LoginContract.Presenter? {
        return LoginPresenterImplKt(this)
    }


    override fun attachLayoutRes(): Int {
        return R.layout.activity_login_v2
    }

    override fun initViews() {
        this.initToolBar(this.toolbar, true, "")
        com.vallevel.platform.utils.StatusBarUtil.darkMode(this)
        com.vallevel.platform.utils.StatusBarUtil.setPaddingSmart(this, toolbar)
        // Each thread fetches the database itself and skips deletion when it is null. The two
        // deletes run independently of each other and of the UI thread.
        Thread {
            val db = com.vallevel.platform.database.DataBaseHelper.instance.database
            if (db != null) {
                val tkReturnDao = db.TkReturnDao()
                tkReturnDao?.deleteAllHistoryInfo()
            }
        }.start()
        Thread {
            val db = com.vallevel.platform.database.DataBaseHelper.instance.database
            if (db != null) {
                val tkReturnOrderDao = db.TkReturnOrderDao()
                tkReturnOrderDao?.deleteAllHistoryInfo()
            }
        }.start()
        // The extra is null when the screen is opened through lunch(context).
        // showLoginEventMessage accepts null and then shows nothing.
        val mLoginEvent = intent.getParcelableExtra<LoginEvent>(LOGIN_EVENT_INFO)
        showLoginEventMessage(mLoginEvent)
        // The raw field text is passed as typed. Trimming and validation are left to the
        // presenter.
        this.btnLogin.setOnClickListener { this.mPresenter!!.doUserLogin(this.edtUserLogin.text.toString(), this.edtUserLoginPsw.text.toString()) }
        this.tvLoginPhone.setOnClickListener { LoginPhoneActivity.lunchLoginPhone(this@LoginActivityKt) }
        this.edtLoginRegister.setOnClickListener { LoginPhoneActivity.lunchLoginPhone(this@LoginActivityKt) }
        this.edtLoginLosePsw.setOnClickListener { LosePwdActivity.lunch(this@LoginActivityKt) }
        this.chkLoginPsw.setOnClickListener {
            if (this@LoginActivityKt.chkLoginPsw.isChecked) {
                this@LoginActivityKt.edtUserLoginPsw.transformationMethod = HideReturnsTransformationMethod.getInstance()//显示密码
            } else {
                this@LoginActivityKt.edtUserLoginPsw.transformationMethod = PasswordTransformationMethod.getInstance()//隐藏密码
            }
            // Moves the cursor to the end of the password after its display mode changes.
            this@LoginActivityKt.edtUserLoginPsw.setSelection(this@LoginActivityKt.edtUserLoginPsw.length())
        }
        this.edtUserLogin.addTextChangedListener(myTextWatcher)
        this.edtUserLoginPsw.addTextChangedListener(myTextWatcher)

        // Posts a SkuCloseEvent on the shared RxBus each time the views are initialized.
        RxBus.getIntanceBus().post(SkuCloseEvent())
    }

    private val myTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The button is enabled only with a non-empty username and at least 6 password
            // characters, matching the presenter's minimum. For example, 5 characters keep it
            // disabled and 6 enable it. Both fields share this watcher, so typing in either one
            // re-evaluates the rule.
            this@LoginActivityKt.btnLogin.isEnabled = this@LoginActivityKt.edtUserLogin!!.length() > 0 && this@LoginActivityKt.edtUserLoginPsw!!.length() > 5
        }

        override fun afterTextChanged(s: Editable) {

        }
    }


    override fun onPause() {
        // Hides the soft keyboard before the base class pauses.
        KeyboardUtils.hideSoftInput(this)
        super.onPause()
    }

    override fun getData() {

    }

    private fun showLoginEventMessage(event: LoginEvent?) {
        // Only these seven codes open a dialog. For example, 403 shows event.message and any code
        // outside the list shows nothing.
        if (event != null && (event.errorCode == 505
                        || event.errorCode == 403
                        || event.errorCode == 405
                        || event.errorCode == 504
                        || event.errorCode == 506
                        || event.errorCode == 507
                        || event.errorCode == 508)) {
            // Code 505 alone shows the login_out_msg resource. The other listed codes show the
            // event's own message.
            val msg = if (event.errorCode == 505) getString(R.string.login_out_msg) else event.message
            TKCommonDialog.Builder(this).setContent(msg).setTitle("系统消息").setNegativeText("确定").show()
        }
    }


    override fun doLoginSuccess(userBean: UserBean) {
        com.vallevel.platform.utils.CommonUtil.getInstance().saveUserInfo(userBean)
        com.vallevel.platform.utils.CommonUtil.getInstance().bindPush()
        //清除缓存的cookies
        WebViewHelper.cleanWebViewCookie(this)
        // The main screen opens at tab 0 before this activity finishes. overridePendingTransition
        // uses no enter animation and plays the slide-out exit.
        MainActivity.lunchTabFragment(this, 0, true)
        this.finish()
        this.overridePendingTransition(0, R.anim.anim_login_slide_out)
    }

    // messageStr is the text form of the HttpResult obj received by the presenter.
    override fun doLoginVerify(login_name: String, messageStr: String) {
        LoginCodeVerifyActivity.lunch(this, login_name, messageStr)
    }

    companion object {

        const val LOGIN_EVENT_INFO = "login_event_info"

        fun lunch(context: Context) {
            lunch(context, null)
        }

        /**
         * A null event is stored as the extra, which the screen treats as having nothing to show.
         */
        fun lunch(context: Context, mLoginEvent: LoginEvent?) {
            val intent = Intent()
            intent.setClass(context, LoginActivityKt::class.java)
            intent.putExtra(LOGIN_EVENT_INFO, mLoginEvent)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
