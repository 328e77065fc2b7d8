/*
 * Binds the size rows inside a grouped cart block: size, formatted sale price, and a count label
 * whose first character is drawn at 12dp and the rest at 16dp. It then picks one of three stock
 * displays from count, stock and the backorder flag, and finally switches between the normal and
 * invalid views by valid_flag. It is created per block by NormalCartItemAdapter.
 */
package com.vallevel.platform.adapter.main.cart;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.shoppingcart.CartProductSkuBean;
import com.vallevel.platform.utils.DecimalUtil;

import java.util.List;

public class NormalHandSkuAdapter extends BaseQuickAdapter<CartProductSkuBean, BaseViewHolder> {

    public NormalHandSkuAdapter(List<CartProductSkuBean> data) {
        super(R.layout.item_normal_cart_hand_sku, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CartProductSkuBean item) {

        helper.setText(R.id.tv_sku_size, item.getProduct_size())
                .setText(R.id.tv_sku_price,
                        DecimalUtil.getInstance().formatDecimal(mContext, item.getProduct_prize_sale().toString()));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                mContext.getString(R.string.multiplication_number, String.valueOf(item.getCount())));
        // Span offsets are character indices: [0,1) covers the first character and [1,length) the
        // rest, so the formatted string must be at least one character long.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(12.0f)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16.0f)), 1, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_item_sku_count, spannableStringBuilder);
        int product_total_count = item.getProduct_total_count();
        int count = item.getCount();

        // Backorderable and above stock: stock is shown alongside the missing amount. Example:
        // count 8, stock 5 shows 5 and a shortage of 3.
        if (item.getIs_outstock() == 1 && count > product_total_count) {

            helper.setText(R.id.tv_item_sku_total_count, mContext.getString(R.string.normal_cart_total_count_, String.valueOf(product_total_count)))
                    .setText(R.id.tv_item_sku_total_count_lack, mContext.getString(R.string.normal_cart_total_count_lack, String.valueOf(count - product_total_count)))
                    .setGone(R.id.tv_item_sku_total_count_lack, true);



        }else if (count > product_total_count){
            helper.setText(R.id.tv_item_sku_total_count, mContext.getString(R.string.normal_cart_total_count, String.valueOf(product_total_count)))
                    .setGone(R.id.tv_item_sku_total_count_lack, true)
                    .setText(R.id.tv_item_sku_total_count_lack, mContext.getString(R.string.under_stock_));
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(
                    mContext.getString(R.string.multiplication_number, String.valueOf(count)));
            spannableStringBuilder2.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(12.0f)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder2.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16.0f)), 1, spannableStringBuilder2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_item_sku_count, spannableStringBuilder2);


        }else {
            // At or below stock, only the stock figure is shown and the lack view is hidden.
            helper.setText(R.id.tv_item_sku_total_count, mContext.getString(R.string.normal_cart_total_count, String.valueOf(product_total_count)))
                    .setGone(R.id.tv_item_sku_total_count_lack, false);
        }


        // Runs after the stock branches, so for invalid items it overrides their visibility of the
        // count and stock rows and shows the invalid and no-count views instead.
        if (item.getValid_flag() == 0) {

            helper.setGone(R.id.tv_sku_valid, true)
                    .setGone(R.id.tv_item_sku_count, false)
                    .setGone(R.id.ll_sku_total_count, false)
                    .setGone(R.id.tv_sku_no_count, true);

        } else {
            helper.setGone(R.id.tv_sku_valid, false)
                    .setGone(R.id.tv_item_sku_count, true)
                    .setGone(R.id.ll_sku_total_count, true)
                    .setGone(R.id.tv_sku_no_count, false);
        }


    }
}
