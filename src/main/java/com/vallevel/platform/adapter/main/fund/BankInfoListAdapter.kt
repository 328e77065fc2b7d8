/*
 * Shows one row per BankInfoBean and writes only bank_name into the row's text view; this adapter
 * has no tap or selection handling.
 */
package com.vallevel.platform.adapter.main.fund

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.BankInfoBean

/** The banks of the bank picker, by name. */
class BankInfoListAdapter(data: List<BankInfoBean>) :
    BaseQuickAdapter<BankInfoBean, BaseViewHolder>(R.layout.list_item_bank_info, data) {
    override fun convert(helper: BaseViewHolder, item: BankInfoBean) {
        helper.setText(R.id.tv_bank_name, item.bank_name)
    }
}
