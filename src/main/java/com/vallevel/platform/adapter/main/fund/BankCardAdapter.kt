/*
 * Binds bank card rows: the card number in a typeface loaded from assets, the bank name, the card
 * owner type and a state row. The state row's text, colour, tip icon and button label depend on
 * the bind state. Clicks on the unbind button and the tip icon are registered as child clicks, so
 * the host handles them through the adapter's child click listener.
 */
package com.vallevel.platform.adapter.main.fund

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.BankCardBean
import com.vallevel.platform.utils.DecimalUtil

class BankCardAdapter(data: List<BankCardBean>) :
    BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_bank_card, data) {
    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        // 卡号
        var mBankNumberView: TextView = helper.getView(R.id.tv_bank_card_number)
        // 设置字体这个方法这个就会返回一个根据路径生成的Typeface对象
        val mTypeNumber: Typeface = Typeface.createFromAsset(mContext.assets, "font/farrington_7b.ttf")
        // 设置字体
        mBankNumberView.typeface = mTypeNumber
        mBankNumberView.text = DecimalUtil.getInstance().forBankNumber(item.bank_card)
        helper.setText(R.id.tv_bank_name, item.bank_name)
        // Only bind type "2" gets the company label; any other value, null included, gets the user
        // label.
        if (item.bind_type == "2") {
            helper.setText(R.id.tv_bank_card_type, mContext.getString(R.string.bank_card_of_comanny))
        } else {
            helper.setText(R.id.tv_bank_card_type, mContext.getString(R.string.bank_card_of_user))
        }
        helper.addOnClickListener(com.totopi.platform.R.id.tv_unbind_card)
                .addOnClickListener(R.id.ivTipContent)

        val tvUnBindCard = helper.getView<TextView>(com.totopi.platform.R.id.tv_unbind_card)
        val llBankCardStats = helper.getView<LinearLayout>(R.id.ll_bank_card_state)

        // These defaults must run before the state branch. Only state "3" changes the tip icon and
        // button label, so without this reset a row recycled from a state "3" card would keep the
        // delete label and the visible tip icon.
        helper.setGone(R.id.ivTipContent,false)
        helper.setText(com.totopi.platform.R.id.tv_unbind_card,"解绑")

        // State "1" hides the state row, and "2" and "3" show it. Other values change nothing
        // here.
        if (item.bind_state == "1") {
            llBankCardStats.visibility = View.GONE
        } else if (item.bind_state == "2") {
            helper.setText(R.id.tv_bank_card_state, "处理中")
                .setTextColor(R.id.tv_bank_card_state, ContextCompat.getColor(mContext, R.color.tk_bank_blue))
            llBankCardStats.visibility = View.VISIBLE
        } else if ( item.bind_state == "3") {
            helper.setGone(R.id.ivTipContent,true)
            helper.setText(R.id.tv_bank_card_state, "银行卡无效")
                .setTextColor(R.id.tv_bank_card_state, ContextCompat.getColor(mContext, R.color.red))
                .setText(com.totopi.platform.R.id.tv_unbind_card, "删除")
            llBankCardStats.visibility = View.VISIBLE
        }

    }
}
