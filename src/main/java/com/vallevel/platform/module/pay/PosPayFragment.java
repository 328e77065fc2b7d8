/*
 * Shows a POS payment screen with a QR code that encodes the pay id and the summed amount of the
 * orders being paid. newInstance stores the pay id and a VIP-card flag in the arguments. initViews
 * reads them back and builds the QR bitmap, and getData asks the presenter for the orders using
 * that pay id. When the orders arrive, loadOrderInfo shows the total, shows the QR only if the pay
 * types include 13, and then asks for POS pay info. paySuccess hands the pay id and the flag to
 * the cashier activity.
 */
package com.vallevel.platform.module.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.module.pay.contract.PosPayContract;
import com.vallevel.platform.module.pay.presenter.PosPayPresenterImpl;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.EncodingUtils;
import com.vallevel.platform.utils.http.HttpResult;

import java.math.BigDecimal;
import java.util.List;

public class PosPayFragment extends BaseFragment<PosPayContract.PosPresenter> implements PosPayContract.PosView {
    @BindView(R.id.iv_pos_pay_id)
    ImageView posImg;

    @BindView(R.id.tv_pay_money)
    TextView posMoneyTv;

    private String pay_id;

    private Activity activity;

    private boolean isVipCard;

    private List<PayOrderBean> orderList;

    private OrderPayLogic mOrderPayLogic;

    private Bitmap posBitmap;

    public static PosPayFragment newInstance(String pay_id, boolean isVipCard) {
        Bundle bundle = new Bundle();
        // Both keys come from PayCashierActivity, so this fragment and that activity read the same
        // argument names.
        bundle.putString(PayCashierActivity.Companion.getPAY_ID(), pay_id);
        bundle.putBoolean(PayCashierActivity.Companion.getVIP_CARD_PAY(), isVipCard);
        PosPayFragment fragment = new PosPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected PosPayContract.PosPresenter createPresenter() {
        return new PosPayPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        mOrderPayLogic = new OrderPayLogic();
        // A missing pay id becomes an empty string, which getData then reports instead of
        // querying.
        pay_id = getArguments().getString(PayCashierActivity.Companion.getPAY_ID(), "");
        // The bitmap is 250 dp square, converted to pixels, and it is built even when the pay id
        // is empty.
        posBitmap = EncodingUtils.createQRCodeBitmap(pay_id, ConvertUtils.dp2px(250), ConvertUtils.dp2px(250));
        isVipCard = getArguments().getBoolean(PayCashierActivity.Companion.getVIP_CARD_PAY(), false);
    }

    @Override
    protected void getData() {
        if (!StringUtils.isEmpty(pay_id)) {
            mPresenter.getOrderInfo(pay_id);
        } else {
            showMessage("获取支付id失败，请稍后再试！");
        }
    }

    @Override
    public void paySuccess() {
        showMessage("支付成功");
        // Only a PayCashierActivity host can open the result screen, so any other host only sees
        // the message.
        if (activity != null && activity instanceof PayCashierActivity) {
            ((PayCashierActivity) activity).jumpResult(isVipCard, pay_id);
        }
    }

    @Override
    public void payFail() {

    }

    @Override
    public void loadOrderInfo(HttpResult<List<PayOrderBean>> pay) {
        this.orderList = pay.getObj();
        BigDecimal total = mOrderPayLogic.getTotalFree(orderList);
        posMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(total.doubleValue())));
        boolean isExistPos = false;     //判断支付类型
        // The loop has no break, so any entry equal to 13, anywhere in the list, sets the flag.
        for (Integer payType : pay.getPay_type()) {
            if (payType == 13) {
                isExistPos = true;
            }
        }
        if (isExistPos) {
            posImg.setImageBitmap(posBitmap);
            mPresenter.getPosPayInfo(pay_id);
        } else {
            // Without that pay type the screen falls back to the same default image as a failed
            // load.
            loadOrderFail();
        }
    }

    @Override
    public void loadOrderFail() {
        posImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.default_img));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard skips a bitmap that was already recycled, and the pixel memory is freed once
        // the view is gone.
        if (!posBitmap.isRecycled()) {
            posBitmap.recycle();
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_pos_pay;
    }
}
