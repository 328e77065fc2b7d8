/*
 * Shows a QR code that encodes the pay id, plus the amount, so that a POS terminal can scan it.
 * lunch passes pay_id and pay_money and starts the screen for result with request code 2.
 * initViews sizes a square image and the message to the screen width minus 120dp and generates the
 * bitmap at that size. getData asks the presenter to check the charge for the pay id. When the
 * presenter calls loadPaySuccess, the screen returns RESULT_OK and finishes. The bitmap is
 * recycled in onDestroy.
 */
package com.vallevel.platform.module.pay.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.pay.recharge.contract.PosRechargeContract;
import com.vallevel.platform.module.pay.recharge.presenter.PosRechargePresenterImpl;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.EncodingUtils;
import com.vallevel.platform.utils.StatusBarUtil;

public class PosRechargeActivity extends BaseActivity<PosRechargeContract.Presenter> implements PosRechargeContract.View {


    /**
     * The request code is the literal 2, and the calling fragment must match it in
     * onActivityResult.
     */
    public static void lunch(Fragment fragment,String payId,String payMoney) {
        Intent intent=new Intent(fragment.getContext(),PosRechargeActivity.class);
        intent.putExtra("pay_id",payId);
        intent.putExtra("pay_money",payMoney);
        fragment.startActivityForResult(intent,2);
    }

    @BindView(R.id.tv_pos_message)
    TextView posMsgTv;
    @BindView(R.id.tv_pos_money)
    TextView moneyTv;
    @BindView(R.id.iv_pos_qrcode)
    ImageView qrCodeIv;

    private Bitmap qrBitmap=null;

    @Override
    protected PosRechargeContract.Presenter createPresenter() {
        return  new PosRechargePresenterImpl(this);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar,true,"POS扫码支付");
        StatusBarUtil.darkModeToolbar(this,toolbar);
        String moneyStr=getIntent().getStringExtra("pay_money");
        moneyTv.setText(DecimalUtil.getInstance().forDecimal(moneyStr));
        // Example: a 1080px-wide screen at density 3 gives 1080 − 360 = 720, so the QR code is
        // 720×720px.
        int width= ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(120);
        ViewGroup.LayoutParams lp=qrCodeIv.getLayoutParams();
        lp.width=width;
        lp.height=width;
        qrCodeIv.setLayoutParams(lp);
        // 生成二维码图片
        qrBitmap=EncodingUtils.createQRCodeBitmap(getIntent().getStringExtra("pay_id"),width,width);
        qrCodeIv.setImageBitmap(qrBitmap);
        // The message is kept as wide as the QR code so the two line up.
        ViewGroup.LayoutParams lp_msg=posMsgTv.getLayoutParams();
        lp_msg.width=width;
        posMsgTv.setLayoutParams(lp_msg);
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        findViewById(R.id.tableLineOther).setOnClickListener(v -> finish());
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_pos_recharge;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice, and clearing the field drops the reference.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
        qrBitmap=null;
    }

    @Override
    protected void getData() {
        String payId=getIntent().getStringExtra("pay_id");
        // A null or empty pay id sends no request and only shows a message.
        if (!StringUtils.isEmpty(payId)) {
            mPresenter.getPersonalChargeCheckLoad(payId);
        } else {
            showMessage("充值单号异常");
        }
    }

    @Override
    public void loadPaySuccess() {
        // The result intent is empty; RESULT_OK alone signals success to the caller.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void loadPayFail(String message) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
