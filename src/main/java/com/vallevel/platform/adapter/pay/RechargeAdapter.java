/*
 * Shows a single-choice list of payment methods, where each Integer item is a method code that
 * picks the row's name and logo. Selection state lives in isSelected, keyed by item value, plus
 * the position and value of the current choice. Click handlers update all three and refresh the
 * affected rows, and getLastItem exposes the chosen code.
 */
package com.vallevel.platform.adapter.pay;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Both are -1 when nothing is chosen; lastItem holds the selected code and lastPosition its
     * row.
     */
    private int lastPosition = -1, lastItem = -1;
    /**
     * Keys are item values, not positions, so duplicate values in the list share one flag.
     */
    private SparseBooleanArray isSelected;


    public RechargeAdapter(List<Integer> data) {
        super(R.layout.item_recharge_pay, data);
        if (data != null)
            initSelected(data);
    }

    private void initSelected(List<Integer> data) {
        isSelected = new SparseBooleanArray();
        for (Integer i : data) {
            isSelected.put(i, false);
        }
    }

    public int getLastItem() {
        return lastItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        RadioButton mRadioButton = (RadioButton) helper.getView(R.id.radio_item_re_pay);
        // A code absent from the map reads as false.
        mRadioButton.setChecked(isSelected.get(item));
        mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row again clears the choice.
                if (lastPosition == helper.getLayoutPosition()) {
                    lastPosition = -1;
                    isSelected.put(item, false);
                    lastItem = -1;
                    notifyItemChanged(helper.getLayoutPosition());
                } else if (lastPosition != -1) {
                    isSelected.put(lastItem, false);
                    isSelected.put(item, true);
                    notifyItemChanged(lastPosition);
                    lastItem = item;
                    notifyItemChanged(helper.getLayoutPosition());
                    lastPosition = helper.getLayoutPosition();

                } else {
                    lastPosition = helper.getLayoutPosition();
                    isSelected.put(item, true);
                    lastItem = item;
                    notifyItemChanged(lastPosition);

                }
            }
        });


        ImageView mLogo = (ImageView) helper.getView(R.id.iv_logo_pay);

        // Codes 0 to 3 each set a name and a logo; other codes set neither.
        if (item == 0) {
            helper.setText(R.id.tv_pay_name, mContext.getString(R.string.pay_alipay));
            mLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_alipay));
        } else if (item == 1) {
            helper.setText(R.id.tv_pay_name, mContext.getString(R.string.pay_wechatpay));
            mLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_wechat_pay));
        } else if (item == 2) {
            helper.setText(R.id.tv_pay_name, mContext.getString(R.string.pay_bank));
            mLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bank_pay));
        } else if (item == 3) {
            helper.setText(R.id.tv_pay_name, mContext.getString(R.string.pay_pos));
            mLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pos_pay));
        }


    }
}
