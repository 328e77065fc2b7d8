/*
 * Dialog showing an order's balance-payment breakdown: count, product amount, deposit, remaining
 * amount, logistics amount and the amount shown in dfTv. All values come from the EarnestOrderInfo
 * given to the constructor. onStart sizes the window with a wrapped height, and initView formats
 * each amount with DecimalUtil inside a string resource.
 */
package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.EarnestOrderInfo;
import com.vallevel.platform.utils.DecimalUtil;

public class FinialPayDialog extends BaseDialog {
    @BindView(R.id.tv_dialog_order_number)
    TextView numberTv;
    @BindView(R.id.tv_dialog_order_product_money)
    TextView productTv;
    @BindView(R.id.tv_dialog_order_enarnest_money)
    TextView enarnest_moneyTv;
    @BindView(R.id.tv_dialog_order_surplus_money)
    TextView surplus_moneyTv;
    @BindView(R.id.tv_dialog_order_logistics_money)
    TextView logisticeTv;
    @BindView(R.id.tv_dialog_order_df_money)
    TextView dfTv;

    private EarnestOrderInfo mSurplusBean;

    public FinialPayDialog(Context context, EarnestOrderInfo mSurplusBean) {
        super(context);
        // Stored unchecked; initView dereferences it and every amount on it.
        this.mSurplusBean = mSurplusBean;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Height wraps the content; the other window settings come from initWindowConfig.
        initWindowConfig(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        numberTv.setText(getContext().getString(R.string.number_string, String.valueOf(mSurplusBean.getCount())));
        productTv.setText(getContext().getString(R.string.yuan_money, DecimalUtil.getInstance().forDecimal(mSurplusBean.getProductFree().toString())));
        // Only the deposit uses yuan2_money, while the other amounts use yuan_money. Each amount
        // goes through toString first, so a null amount throws before formatting.
        enarnest_moneyTv.setText(getContext().getString(R.string.yuan2_money, DecimalUtil.getInstance().forDecimal(mSurplusBean.getEnarnestFree().toString())));
        surplus_moneyTv.setText(getContext().getString(R.string.yuan_money, DecimalUtil.getInstance().forDecimal(mSurplusBean.getFinlalFree().toString())));
        logisticeTv.setText(getContext().getString(R.string.yuan_money, DecimalUtil.getInstance().forDecimal(mSurplusBean.getLogFree().toString())));
        dfTv.setText(getContext().getString(R.string.yuan_money, DecimalUtil.getInstance().forDecimal(mSurplusBean.getDfFree().toString())));

    }

    @OnClick(com.totopi.platform.R.id.icv_dialog_close)
    void close() {
        dismiss();
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_finial_pay;
    }
}
