/*
 * Builds small display values for the order-confirmation screen: a comma-joined key from two ids,
 * and styled SpannableStringBuilder texts read from string resources through the given Context.
 * Where each span lands depends on the formatted resource text, either by fixed position or by
 * searching it for a character.
 */
package com.vallevel.platform.module.confirmorder

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.R
import com.vallevel.platform.utils.DecimalUtil

object ConfirmHelper {

    /**
     * Joins the ids with a comma and no space, e.g. 12 and 34 give "12,34".
     */
    fun getConfirmOrderLogisticsKey(warehouseId: Long,stationedUserId:Long):String{
       return "$warehouseId,$stationedUserId"
    }


    //金额文字：首字符与其余部分分别设置字号
    fun formatMoneyTextColor(mContext: Context, moneyString: String): SpannableStringBuilder {
        val specialText = mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(moneyString))
        val ssBuilder = SpannableStringBuilder(specialText)
        // Sizes are converted from dp to px, and the text must be at least one character long for
        // the 0..1 range. For a 6-character result, index 0 gets 12dp and indices 1 to 5 get 18dp.
        ssBuilder.setSpan(AbsoluteSizeSpan(ConvertUtils.dp2px(12f)),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssBuilder.setSpan(AbsoluteSizeSpan(ConvertUtils.dp2px(18f)),1,ssBuilder.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssBuilder
    }

    /**
     * Picks one of four resources. A lackCount above zero selects a lack variant, and isTailFlag
     * selects the tail form of either; only the lack variants also receive lackCount.
     */
    fun formatTotalCountTextColor(mContext: Context,count:Int,lackCount:Int,isTailFlag:Boolean):SpannableStringBuilder{
        if (lackCount > 0){
            var string = ""
            string =
                if (isTailFlag){
                    mContext.getString(R.string.confirm_order_total_count_lack_bottom_tail,count.toString(),lackCount.toString())
                }else{
                    mContext.getString(R.string.confirm_order_total_count_lack_bottom,count.toString(),lackCount.toString())
                }
            // Red runs from the first 缺 up to, but not including, the first ")". The formatted
            // text must contain both, with 缺 first.
            val lackStart = string.indexOf("缺")
            val lackEnd = string.indexOf(")")
            val specialText = SpannableStringBuilder(string)
            specialText.setSpan(ForegroundColorSpan(Color.RED),lackStart,lackEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return specialText
        }else{
            var string = ""
            string =
                if (isTailFlag){
                    mContext.getString(R.string.confirm_order_total_count_bottom_tail,count.toString())
                }else{
                    mContext.getString(R.string.confirm_order_total_count_bottom,count.toString())
                }
            return SpannableStringBuilder(string)
        }
    }

    fun formatLackDialogTextColor(mContext: Context): SpannableStringBuilder{
        val specialText = mContext.getString(R.string.confirm_order_lack_message)
        // Only the first "5" in the message is coloured #ff6900, so the text must contain one;
        // indexOf gives -1 otherwise.
        val index = specialText.indexOf("5")
        val ssBuilder = SpannableStringBuilder(specialText)
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#ff6900"))
        ssBuilder.setSpan(foregroundColorSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssBuilder
    }



}
