/*
 * Entry screen for a forgotten password. The button passes the typed phone to
 * LosePwdPresenterImpl, and a successful send opens ResetLoginPwdCodeActivity with that phone.
 * This screen stays open behind the next one and finishes itself when a LosePwdEvent arrives on
 * RxBus.
 */
package com.vallevel.platform.module.login

import android.content.Context
import android.content.Intent
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.contract.RetrievePwdContract
import com.vallevel.platform.module.login.presenter.LosePwdPresenterImpl
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.utils.rx.event.LosePwdEvent
import kotlinx.android.synthetic.main.activity_lose_pwd.*

/**
 * 忘记密码：输入手机号，验证码发出后到验证码页；重置完成（LosePwdEvent）时关闭
 */
class LosePwdActivity : BaseActivity<RetrievePwdContract.SendPresenter>(), RetrievePwdContract.SendView {

    override fun attachLayoutRes(): Int = R.layout.activity_lose_pwd

    override fun createPresenter(): RetrievePwdContract.SendPresenter = LosePwdPresenterImpl(this)

    override fun initViews() {
        initToolBar(toolbar, true, "忘记密码")
        StatusBarUtil.darkModeToolbar(this, toolbar)
        // The number is checked by the presenter, not here.
        btnNext.setOnClickListener { mPresenter.sendSMSCode(edtPhone.text.toString()) }
        // The RxBus subscription is registered through the presenter's addDisposable, the same way
        // its network calls are.
        mPresenter.addDisposable(RxBus.getIntanceBus().toObservable(LosePwdEvent::class.java).subscribe { finish() })
    }

    // Nothing is requested on entry.
    override fun getData() {
    }

    override fun loadSendSMS(cellphone: String) {
        // Receives the phone the presenter validated and sent, not a fresh read of the field.
        ResetLoginPwdCodeActivity.lunch(this, cellphone)
    }

    companion object {
        /**
         * Starts the screen without extras.
         */
        fun lunch(context: Context) {
            context.startActivity(Intent(context, LosePwdActivity::class.java))
        }
    }
}
