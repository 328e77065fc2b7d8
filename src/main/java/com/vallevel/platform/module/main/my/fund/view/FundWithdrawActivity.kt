package com.vallevel.platform.module.main.my.fund.view

import android.content.Context
import android.content.Intent

/** 提现记录: the account's withdrawals, listed as the bill is. */
class FundWithdrawActivity : FundRecordActivity() {
    override val path = "getWithdrawRecord"
    override val title = "提现记录"

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            context.startActivity(Intent(context, FundWithdrawActivity::class.java))
        }
    }
}
