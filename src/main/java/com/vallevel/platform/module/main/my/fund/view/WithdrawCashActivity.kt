/*
 * Collects the amount, card number, pay password and SMS code, and hands them to
 * WithdrawCashPresenterImpl. The presenter feeds back the withdrawable balance and the bound
 * cards, and the first card fills the card field. The send-code button asks PayModelImpl for a
 * code and then starts a countdown on itself. On success the screen shows a notice and closes.
 */
package com.vallevel.platform.module.main.my.fund.view

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.AccountBean
import com.vallevel.platform.bean.main.my.fund.BankCardBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.fund.contract.WithdrawCashContract
import com.vallevel.platform.module.main.my.fund.presenter.WithdrawCashPresenterImpl
import com.vallevel.platform.module.pay.model.PayModelImpl
import com.vallevel.platform.utils.CountDownTimerUtils
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

/**
 * 提现: withdraws an amount of the withdrawable balance to a bound bank card (the first one is
 * offered), confirmed by the pay password and an SMS code.
 */
class WithdrawCashActivity : BaseActivity<WithdrawCashContract.Presenter>(), WithdrawCashContract.View {
    /**
     * Cards from the last load, kept only to look up the bind type of the typed card number.
     */
    private var cards: List<BankCardBean> = emptyList()

    override fun attachLayoutRes(): Int = R.layout.tk_activity_withdraw_cash

    override fun createPresenter(): WithdrawCashContract.Presenter = WithdrawCashPresenterImpl(this)

    override fun initViews() {
        initToolBar(toolbar, true, "提现")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        findViewById<Button>(R.id.btn_withdraw).setOnClickListener { withdraw() }
        val sendCode = findViewById<TextView>(R.id.tv_withdraw_send_code)
        sendCode.setOnClickListener {
            // Disabled at once so a second tap can't ask for another code while a request runs.
            // Only the error path re-enables it here; on success the button goes to the countdown.
            sendCode.isEnabled = false
            PayModelImpl().payVerify.compose(bindToLife<String>()).subscribe(object : MySubscriber<String>() {
                override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                    showMessage(throwable.message)
                    sendCode.isEnabled = true
                }

                override fun _onNext(message: String) {
                    showMessage(message)
                    // 60000 ms in total, in steps of 1000 ms.
                    CountDownTimerUtils(60000L, 1000L, sendCode).start()
                }
            })
        }
    }

    override fun getData() {
        mPresenter.getData()
    }

    override fun loadWithCashData(accountBean: AccountBean) {
        findViewById<TextView>(R.id.tv_withdraw_balance).text = getString(R.string.withdraw_balance_for,
                DecimalUtil.getInstance().forDecimal(accountBean.withdraw_balance))
    }

    override fun loadBankCardData(list: List<BankCardBean>) {
        cards = list
        val card = findViewById<EditText>(R.id.et_withdraw_card)
        // Fills in the first card only when the field is empty, so a later reload never overwrites
        // what the user typed; an empty list leaves the field blank.
        if (card.text.isEmpty() && list.isNotEmpty()) card.setText(list[0].bank_card)
    }

    override fun withdrawCashSuccess() {
        showMessage("提现申请已提交")
        finish()
    }

    private fun withdraw() {
        val money = findViewById<EditText>(R.id.et_withdraw_money).text.toString()
        val card = findViewById<EditText>(R.id.et_withdraw_card).text.toString()
        val pwd = findViewById<EditText>(R.id.et_withdraw_pwd).text.toString()
        val code = findViewById<EditText>(R.id.et_withdraw_code).text.toString()
        // Only emptiness is checked before the request.
        if (money.isEmpty() || card.isEmpty() || pwd.isEmpty() || code.isEmpty()) {
            showMessage("请填写提现金额、银行卡号、支付密码和验证码")
            return
        }
        // The typed number is matched against the loaded cards. No match, or a bind_type that
        // isn't a number, gives 1; for example, a number typed by hand that is not among the cards
        // is sent with 1.
        val bindType = cards.firstOrNull { it.bank_card == card }?.bind_type?.toIntOrNull() ?: 1
        mPresenter.withdrawCash(money, bindType, card, pwd, code, null)
    }

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            context.startActivity(Intent(context, WithdrawCashActivity::class.java))
        }
    }
}
