/*
 * Shows the order's discount breakdown in a dialog configured from a third of the screen height.
 * The VIP discount row appears only when the discount string passed in is a positive number, and
 * the amount is formatted through DecimalUtil.
 */
package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.utils.DecimalUtil;

public class OrderDiscountDialog extends BaseDialog {
    @BindView(R.id.ll_discount_layout)
    LinearLayout diacountLayout;

    @BindView(R.id.rl_vip_layout)
    RelativeLayout vipLAyout;

    @BindView(R.id.tv_dialog_discount_money)
    TextView discountTv;

    //VIP折扣
    @BindView(R.id.tv_dialog_vip_discount)
    TextView couponDiscountTv;

    private String discount;

    @BindView(com.totopi.platform.R.id.tv_dialog_title)
    TextView titleTv;

    public OrderDiscountDialog(Context context,String discount) {
        super(context);
        this.discount=discount;
    }

    @Override
    protected void onStart() {
        super.onStart();
        initWindowConfig(ScreenUtils.getScreenHeight()/3);
    }

    @Override
    protected void initView() {
        titleTv.setText("优惠明细");

        // The negated comparison also hides the row for NaN: "" or "0" hides it and "12.5" shows
        // it. A non-numeric string makes parseDouble throw NumberFormatException.
        if (StringUtils.isEmpty(discount)||!(Double.parseDouble(discount)>0)){

            vipLAyout.setVisibility(View.GONE);
        }else {

            couponDiscountTv.setText(getContext().getString(R.string.money_reduce_string, DecimalUtil.getInstance().forDecimal(discount)));

        }
    }

    /**
     * Bound by the generated binding to the close icon id from com.totopi.platform.R.
     */
    @OnClick(com.totopi.platform.R.id.icv_dialog_close)
    void close(){

        dismiss();
    }
    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_order_discount;
    }



}
