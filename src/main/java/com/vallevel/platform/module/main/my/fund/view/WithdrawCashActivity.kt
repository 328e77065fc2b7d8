package com.vallevel.platform.module.main.my.fund.view

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.EncryptUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.AccountBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.module.main.my.fund.model.FundModelImpl
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import java.util.Locale

/** 提现: withdraws an amount of the withdrawable balance to a bank card, confirmed by the pay password. */
class WithdrawCashActivity : BaseActivity<BaseContract.Presenter>() {

    override fun attachLayoutRes(): Int = R.layout.tk_activity_withdraw_cash

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun initViews() {
        initToolBar(toolbar, true, "提现")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        findViewById<Button>(R.id.btn_withdraw).setOnClickListener { withdraw() }
    }

    override fun getData() {
        FundModelImpl().accountAmount.compose(bindToLife()).subscribe(object : MySubscriber<AccountBean>() {
            override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                showMessage(throwable.message)
            }

            override fun _onNext(bean: AccountBean) {
                findViewById<TextView>(R.id.tv_withdraw_balance).text = getString(R.string.withdraw_balance_for,
                        DecimalUtil.getInstance().forDecimal(bean.withdraw_balance))
            }
        })
    }

    private fun withdraw() {
        val money = findViewById<EditText>(R.id.et_withdraw_money).text.toString()
        val card = findViewById<EditText>(R.id.et_withdraw_card).text.toString()
        val pwd = findViewById<EditText>(R.id.et_withdraw_pwd).text.toString()
        if (money.isEmpty() || card.isEmpty() || pwd.isEmpty()) {
            showMessage("请填写提现金额、银行卡号和支付密码")
            return
        }
        val map = mapOf("extract_money" to money, "bank_card" to card,
                "pay_password" to EncryptUtils.encryptMD5ToString(pwd).toLowerCase(Locale.getDefault()))
        RetrofitUtil.getDefault().withdrawCash(ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.handleResult<Any>())
                .compose(RxSchedulerHepler.io_main())
                .compose(bindToLife())
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                        showMessage(throwable.message)
                    }

                    override fun _onNext(o: Any) {
                        showMessage("提现申请已提交")
                        finish()
                    }
                })
    }

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            context.startActivity(Intent(context, WithdrawCashActivity::class.java))
        }
    }
}
