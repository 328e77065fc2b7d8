/*
 * Plain dialog showing a deposit order summary: item count, product amount, deposit amount and
 * deposit percentage. All of these are read from the EarnestOrderInfo passed to the constructor.
 * onStart sizes the window through initWindowConfig and makes the background transparent, and
 * initView fills the text views.
 */
package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.EarnestOrderInfo;
import com.vallevel.platform.module.pay.OrderPayLogic;
import com.vallevel.platform.utils.DecimalUtil;

public class EarnestDialog extends BaseDialog {
    @BindView(R.id.tv_dialog_order_number)
    TextView numberTv;
    @BindView(R.id.tv_dialog_order_product_money)
    TextView productMoneyTv;
    @BindView(R.id.tv_dialog_order_enarnest_money)
    TextView enarnestTv;
    @BindView(R.id.tv_dialog_deposit_percent)
    TextView depositPercentTv;
    @BindView(com.totopi.platform.R.id.tv_dialog_title)
    TextView titleTv;


    private EarnestOrderInfo mEarnestOrderInfo;

    private OrderPayLogic mOrderPayLogic;

    public EarnestDialog(Context context, EarnestOrderInfo mEarnestOrderInfo) {
        super(context);
        // Stored without a null check; initView dereferences it, so a null fails when the views
        // are filled.
        this.mEarnestOrderInfo = mEarnestOrderInfo;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Height wraps the content; the background is then cleared so no default window frame
        // shows.
        initWindowConfig(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void initView() {
        titleTv.setText("订单详情");
        numberTv.setText(getContext().getString(R.string.number_string, String.valueOf(mEarnestOrderInfo.getCount())));
        // Each amount is turned into a string, formatted by DecimalUtil.forDecimal and given a
        // currency suffix. A null amount throws at toString.
        productMoneyTv.setText(DecimalUtil.getInstance().forDecimal(mEarnestOrderInfo.getProductFree().toString())
                .concat("元"));
        enarnestTv.setText(DecimalUtil.getInstance().forDecimal(mEarnestOrderInfo.getEnarnestFree().toString())
                .concat("元"));
        // The percentage is passed as-is as the format argument of the string resource.
        depositPercentTv.setText(getContext().getString(R.string.enarnest_dialog, mEarnestOrderInfo.getDeposit_percent()));
    }

    @OnClick(com.totopi.platform.R.id.icv_dialog_close)
    void close() {
        dismiss();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_enarnest_layout;
    }
}
