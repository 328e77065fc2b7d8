/*
 * Reuses the lost-password send presenter. Tapping the login-password row sends an SMS code to the
 * stored phone, and loadSendSMS then opens the reset screen with that number.
 */
package com.vallevel.platform.module.main.my.security

import android.content.Context
import android.content.Intent

import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.ResetLoginPwdCodeActivity
import com.vallevel.platform.module.login.contract.RetrievePwdContract
import com.vallevel.platform.module.login.presenter.LosePwdPresenterImpl
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.ui.widgets.TableTextLineView

/** 账号安全: the bound phone, and changing the login password through a code sent to it. */
class SecurityManagerActivity : BaseActivity<RetrievePwdContract.SendPresenter>(), RetrievePwdContract.SendView {

    override fun attachLayoutRes(): Int = R.layout.activity_security_manager

    override fun createPresenter(): RetrievePwdContract.SendPresenter = LosePwdPresenterImpl(this)

    override fun initViews() {
        initToolBar(toolbar, true, "账号安全")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        // When there is no user info or no phone, the value falls back to an empty string; the row
        // then shows nothing and a tap sends nothing.
        val phone = CommonUtil.getInstance().userInfo?.user_manage_mobilephone ?: ""
        findViewById<TableTextLineView>(R.id.tableLinePhone).setSubtitleName(
            if (phone.length == 11) phone.replaceRange(3, 7, "****") else phone)
        findViewById<TableTextLineView>(R.id.tableLineLoginPwd).setOnClickListener {
            // phone is captured once in initViews, so a number changed later is not picked up
            // until the screen is created again.
            if (phone.isNotEmpty()) mPresenter.sendSMSCode(phone)
        }
    }

    override fun getData() {}

    override fun loadSendSMS(cellphone: String) {
        ResetLoginPwdCodeActivity.lunch(this, cellphone)
    }

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            context.startActivity(Intent(context, SecurityManagerActivity::class.java))
        }
    }
}
