/*
 * Screen shown after a refund request is sent. lunch passes the number and a toolbar title as
 * extras, and initViews reads them back. The single button opens the refund detail for that number
 * and closes this screen.
 */
package com.vallevel.platform.module.main.my.refund;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.v2.utils.NavHelper;

/**
 * A refund request was sent: shows its number and opens its detail.
 */
public class RefundSuccessActivity extends BaseActivity {

    /**
     * Without an explicit title the toolbar uses 申请退款.
     */
    public static void lunch(Context context, String number) {
        lunch(context, number, "申请退款");
    }

    public static void lunch(Context context, String number, String title) {
        Intent intent = new Intent(context, RefundSuccessActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected IBasePresenter createPresenter() {
        // No presenter is needed because the screen only shows intent data; getData likewise stays
        // empty.
        return null;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_refund_success;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, getIntent().getStringExtra("title"));
        String number = getIntent().getStringExtra("number");
        ((TextView) findViewById(R.id.tv_refund_number)).setText(getString(R.string.tk_refund_number, number));
        findViewById(R.id.btn_refund_detail).setOnClickListener(v -> {
            NavHelper.INSTANCE.navToOnlyRefundOrderDetail(this, number);
            // Calling finish after navigating keeps this screen off the back stack, so going back
            // from the detail skips it.
            finish();
        });
    }

    @Override
    protected void getData() {
    }
}
