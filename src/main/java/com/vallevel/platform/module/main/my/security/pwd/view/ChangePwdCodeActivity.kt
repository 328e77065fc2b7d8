/*
 * Screen for setting a new pay password. getData asks the presenter to send the code as soon as
 * the screen loads, and loadSendCode shows the masked phone it went to. The confirm button passes
 * the three fields to the presenter, which validates them and calls loadResetPayPwd on success to
 * close the screen.
 */
package com.vallevel.platform.module.main.my.security.pwd.view

import android.content.Context
import android.content.Intent

import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.security.pwd.contract.ChangePwdCodeContract
import com.vallevel.platform.module.main.my.security.pwd.presenter.ChangePwdCodePresenterImpl
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_change_pwd_code.*

/** Setting the pay password anew (type 1): a code sent to the bound phone, then the new password twice. */
class ChangePwdCodeActivity : BaseActivity<ChangePwdCodeContract.Presenter>(), ChangePwdCodeContract.View {

    override fun attachLayoutRes(): Int = R.layout.activity_change_pwd_code

    override fun createPresenter(): ChangePwdCodeContract.Presenter = ChangePwdCodePresenterImpl(this)

    override fun initViews() {
        // Type 1 titles the screen 找回支付密码. Any other value, including the default 0 when the extra
        // is absent, uses 修改密码.
        initToolBar(toolbar, true, if (intent.getIntExtra(TYPE, 0) == 1) "找回支付密码" else "修改密码")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        btnConfirm.setOnClickListener {
            mPresenter.resetPayPwd(etSmsCode.text.toString(), edtNewPassword.text.toString(), edtNewPasswordAgain.text.toString())
        }
    }

    override fun getData() {
        mPresenter.sendCode()
    }

    override fun loadSendCode() {
        val phone = CommonUtil.getInstance().userInfo?.user_manage_mobilephone ?: ""
        // The regex masks the middle four digits of any 11-digit run, so 12345678901 becomes
        // 123****8901; text without such a run is shown as is.
        tvNumberMessage.text = getString(R.string.forget_pwd_code_sent_to_phone, phone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "\$1****\$2"))
    }

    override fun loadResetPayPwd() {
        finish()
    }

    companion object {
        private const val TYPE = "type"

        @JvmStatic
        fun lunch(context: Context?, type: Int) {
            // With a null context nothing starts.
            context?.startActivity(Intent(context, ChangePwdCodeActivity::class.java).putExtra(TYPE, type))
        }
    }
}
