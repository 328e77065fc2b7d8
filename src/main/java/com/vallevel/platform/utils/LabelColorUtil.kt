/*
 * Builds styled SpannableStrings for prices and for product titles with label prefixes. The price
 * methods rebuild the raw price through the money_string resource or a decimal formatter. They
 * then make the first character small and the following digits large, with FakeBoldSpan thickening
 * the large part. The coupon variant also keeps the decimals after the last dot small.
 * setLabelColor chooses one of four title layouts from two bean flags and colours the fixed-width
 * label prefixes; every method returns a new string and keeps no state.
 */
package com.vallevel.platform.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue

import com.vallevel.platform.R
import com.vallevel.platform.adapter.setting.RoundBackgroundColorSpan
import com.vallevel.platform.bean.product.ProductDetailsHomeBean

object LabelColorUtil {

    /**
     * Style 0 adds no typeface style, so the boldness comes only from the paint's fake-bold flag,
     * which thickens glyphs without a bold font.
     */
    class FakeBoldSpan(style: Int) : StyleSpan(style) {

        override fun updateDrawState(ds: TextPaint?) {
            ds?.let {
                it.isFakeBoldText = true
            }
            super.updateDrawState(ds)
        }

        /**
         * Setting the flag at measure time too keeps the measured width equal to the drawn width
         * of the thicker glyphs.
         */
        override fun updateMeasureState(paint: TextPaint) {
            paint.isFakeBoldText = true
            super.updateMeasureState(paint)
        }

    }
    /**
     * 格式化金额 默认icon=12  text=16
     */
    fun formatPriceTextColorSpannable(
            context: Context,
            priceString: CharSequence
    ): SpannableString {
        return formatPriceTextColorSpannable(context, priceString, 12, 16)
    }

    /**
     * Unlike formatPriceTextColorSpannable, this always reformats through money_string, with or
     * without a yen sign. Empty input returns an empty string with no spans.
     */
    fun formatCouponPriceTextColorSpannable(
            context: Context,
            priceString: CharSequence,
            iconSize: Int,
            moneyStringSize: Int
    ): SpannableString {
        val spannableString: SpannableString
        if (priceString.isNotEmpty()) {
            //去掉小数点后多余的0
            val decimal = DecimalUtil.getInstance().subZeroAndDot(priceString.toString())
            // The yen sign is dropped so money_string supplies the prefix; the span at index 0
            // assumes that prefix is one character.
            if (decimal.contains("¥")) {
                spannableString = SpannableString(context.getString(R.string.money_string, decimal.replace("¥", "")))
            } else {
                spannableString = SpannableString(context.getString(R.string.money_string, decimal))
            }
            // The dot is found in the formatted text, so its index already counts the prefix; -1
            // means a whole amount.
            val dianIndex = spannableString.lastIndexOf(".")
            try {
                // Whole amount: for a 4-character text, [0,1) gets iconSize and [1,4) gets
                // moneyStringSize plus fake bold. Both sizes are in dip because the span's dip
                // flag is true.
                if (dianIndex == -1) {
                    spannableString.setSpan(
                            AbsoluteSizeSpan(iconSize, true),
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                            AbsoluteSizeSpan(moneyStringSize, true),
                            1,
                            spannableString.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(FakeBoldSpan(0), 1,  spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    // With the last dot at 3 in a 5-character text, [0,1) is small, [1,3) is large
                    // and bold, and the dot with its decimals at [3,5) is small again.
                    spannableString.setSpan(
                            AbsoluteSizeSpan(iconSize, true),
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                            AbsoluteSizeSpan(moneyStringSize, true),
                            1,
                            dianIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(FakeBoldSpan(0), 1,  dianIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(
                            AbsoluteSizeSpan(iconSize, true),
                            dianIndex,
                            spannableString.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
                // Reached when a range is rejected, for example a dot at index 0 that makes the
                // end precede the start. Spans already set remain, and the whole-amount layout is
                // added over them.
                spannableString.setSpan(
                        AbsoluteSizeSpan(iconSize, true),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                        AbsoluteSizeSpan(moneyStringSize, true),
                        1,
                        spannableString.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(FakeBoldSpan(0), 1,  spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        } else {
            spannableString = SpannableString("")
        }
        return spannableString
    }


    fun formatPriceTextColorSpannable(
            context: Context,
            priceString: CharSequence,
            iconSize: Int,
            moneyStringSize: Int
    ): SpannableString {
        val spannableString: SpannableString
        // Only text with a yen sign is reformatted and styled. Other text comes back unstyled,
        // with no zero trimming or dot split.
        if (priceString.toString().contains("¥")) {
            spannableString = SpannableString(context.getString(R.string.money_string, priceString.toString().replace("¥", "")))
            spannableString.setSpan(
                    AbsoluteSizeSpan(iconSize, true),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                    AbsoluteSizeSpan(moneyStringSize, true),
                    1,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(FakeBoldSpan(0), 1,  spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableString = SpannableString(priceString.toString())
        }
        return spannableString
    }

    fun formatTkProductPrice(
            context: Context,
            priceString: String,
            iconSize: Int,
            moneyStringSize: Int
    ): SpannableString {
        // The span over [0,1) is set without a length check, so a non-empty formatted result is
        // expected.
        var price = DecimalUtil.getInstance().formatDecimal(context, priceString)
        val spannableString = SpannableString(price)
        // Text containing this marker phrase is returned without size spans.
        if (!price.contains("拿货价")) {
            spannableString.setSpan(
                    AbsoluteSizeSpan(iconSize, true),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                    AbsoluteSizeSpan(moneyStringSize, true),
                    1,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun setLabelColor(
            context: Context,
            bean: ProductDetailsHomeBean,
            outStock: String,
            custom: String,
            colorGreen: Int,
            colorBlue: Int,
            colorWhite: Int
    ): SpannableString {
        var spannableString: SpannableString
        // 13sp is turned into pixels with the current display metrics, since AbsoluteSizeSpan
        // without the dip flag reads pixels; the label size therefore follows the font scale.
        val textSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, context.resources.displayMetrics).toInt()
        // Both flags set: outStock then custom lead the title, green over [0,2) and blue over
        // [2,4). These ranges assume each label is exactly two characters.
        if (bean.is_outstock == 1 && bean.is_custom == 1) {
            spannableString =
                    SpannableString(outStock + custom + bean.itemnumber + "——" + bean.product_name)
            val foregroundColorSpan1 =
                    RoundBackgroundColorSpan(colorGreen, colorWhite, 12f)
            val foregroundColorSpan2 =
                    RoundBackgroundColorSpan(colorBlue, colorWhite, 12f)
            spannableString.setSpan(foregroundColorSpan1, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(foregroundColorSpan2, 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(textSize), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(textSize), 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (bean.is_outstock != 1 && bean.is_custom == 1) {
            // Custom only: its label leads, with the blue span at [0,2).
            spannableString = SpannableString(custom + bean.itemnumber + "——" + bean.product_name)
            val foregroundColorSpan2 =
                    RoundBackgroundColorSpan(colorBlue, colorWhite, 12f)
            spannableString.setSpan(foregroundColorSpan2, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(textSize), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (bean.is_outstock == 1 && bean.is_custom != 1) {
            // Out of stock only: its label leads, with the green span at [0,2).
            spannableString = SpannableString(outStock + bean.itemnumber + "——" + bean.product_name)
            val foregroundColorSpan2 =
                    RoundBackgroundColorSpan(colorGreen, colorWhite, 12f)
            spannableString.setSpan(foregroundColorSpan2, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(textSize), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            // Any flag value other than 1 counts as unset, giving the item number, separator and
            // name with no spans.
            spannableString = SpannableString(bean.itemnumber + "——" + bean.product_name)
        }
        return spannableString
    }
}
