/*
 * A funds-management screen that wires its rows to the recharge, bill, withdraw-record, bank-card
 * and withdraw screens, and shows account figures that FundPresenterImpl pushes back. getData asks
 * the presenter for account data, passing isRefresh. The presenter answers through
 * loadAccountData, loadState and loadAccountCredit, which only write into views. onResume skips
 * the fetch on the first resume and refetches on every later one, so balances update after
 * returning from another screen.
 */
package com.vallevel.platform.module.main.my.fund.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.AccountBean
import com.vallevel.platform.bean.main.my.fund.BankCardStateInfo
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.fund.bind.BankCardListActivity
import com.vallevel.platform.module.main.my.fund.contract.FundContract
import com.vallevel.platform.module.main.my.fund.presenter.FundPresenterImpl
import com.vallevel.platform.module.pay.recharge.RechargeActivity
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.ui.widgets.TableTextLineView

import java.math.BigDecimal

/**
 * 资金管理
 */
class FundManagerActivity : BaseActivity<FundContract.Presenter>(), FundContract.View {
    //是否第一次进入
    private var isFirst = true
    //第一次加载数据是否更新
    private var isRefresh = true

    override fun createPresenter(): FundContract.Presenter {
        return FundPresenterImpl(this)
    }

    override fun initViews() {
        initToolBar(toolbar, true, "资金管理")
        toolbar?.setBackgroundResource(R.drawable.shape_gradient_fund)
        setToolbarCustomTheme(toolbar, android.R.color.white)
        // The monthly-balance row starts hidden and only loadAccountCredit reveals it; INVISIBLE
        // keeps its layout space so the screen does not shift when it appears.
        findViewById<LinearLayout>(R.id.llMonthlyBalance).visibility = View.INVISIBLE
        StatusBarUtil.darkMode(this, false)
        // The toolbar is looked up by an id from com.vallevel.live.R, not from this module's R
        // class.
        StatusBarUtil.setPaddingSmart(this, findViewById(com.vallevel.live.R.id.toolbar))
        //账户充值
        findViewById<TableTextLineView>(R.id.tableLineAccountCharge).setOnClickListener { RechargeActivity.lunch(this) }
        //查看账单
        findViewById<TableTextLineView>(R.id.tableLineAccount).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    FundRecordActivity::class.java
                )
            )
        }
        //提现记录
        findViewById<TableTextLineView>(R.id.tableLineWithdrawList).setOnClickListener { FundWithdrawActivity.lunch(this) }
        //绑定银行卡
        findViewById<TableTextLineView>(R.id.tableLineBankCard).setOnClickListener { BankCardListActivity.lunch(this) }
        //提现
        findViewById<TableTextLineView>(R.id.tableLineAccountWithdraw).setOnClickListener { WithdrawCashActivity.lunch(this) }
        //信用金额
        findViewById<ImageView>(R.id.ivQuestionMask).setOnClickListener {
            FlexibleToast.showCustomToast(
                this,
                "账户余额不包含剩余月结余额。"
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // isRefresh is true only until the first resume, so any getData made before it passes true
        // and every later call passes false.
        if (!isFirst) getData() else {
            isRefresh = false
            isFirst = false
        }

    }

    override fun getData() {
        mPresenter?.getAccountData(isRefresh)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_fund_manager

    override fun loadState(tObjet: BankCardStateInfo) {
        findViewById<TableTextLineView>(R.id.tableLineBankCard)
            .setSubtitleName(tObjet.bindStateText)
    }

    /**
     * The headline balance is account_payable_balance, not account_balance, which is only used to
     * derive the frozen amount.
     */
    override fun loadAccountData(accountBean: AccountBean) {
        LogUtils.d(accountBean)
        findViewById<TextView>(R.id.tv_fund_account_balance).text =
            DecimalUtil.getInstance().forDecimal(accountBean.account_payable_balance)
        findViewById<TextView>(R.id.tv_fund_credit_money_balance).text =
            getString(
                R.string.fund_credit_money_balance_for,
                DecimalUtil.getInstance().forDecimal(accountBean.credit_money_balance)
            )
        // The frozen amount is account_balance minus withdraw_balance, done in BigDecimal and
        // turned into a Double only for formatting; for example 100.5 and 80.2 give 20.3.
        val frozenBalance =
            BigDecimal(accountBean.account_balance).subtract(BigDecimal(accountBean.withdraw_balance))
        findViewById<TextView>(R.id.tv_fund_frozen_balance).text =
            DecimalUtil.getInstance().forDecimal(frozenBalance.toDouble())
        findViewById<TextView>(R.id.tv_fund_withdraw_balance).text =
            DecimalUtil.getInstance().forDecimal(accountBean.withdraw_balance)
    }

    override fun loadAccountCredit(isCredit: Int) {
        // Only the value 1 shows the row; 0 or any other value hides it.
        if (isCredit == 1) {
            findViewById<LinearLayout>(R.id.llMonthlyBalance).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llMonthlyBalance).visibility = View.INVISIBLE
        }

    }

    companion object {
        @JvmStatic
        fun lunch(mActivity: Context) {
            val intent = Intent(mActivity, FundManagerActivity::class.java)
            mActivity.startActivity(intent)
        }
    }
}
