/*
 * Shows a confirmation screen after a return request has been submitted. It takes the return order
 * number from the "return_order" extra when the views are set up, and the detail button opens
 * ExchangeDetailActivity for that order. The screen has no presenter, as createPresenter returns
 * null.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;

/**
 * 退货申请已提交界面
 **/
@Deprecated
public class OldReturnSuccessActivity extends BaseActivity {

    private String return_order;

    public static void lunch(Context context, String return_order) {
        Intent starter = new Intent(context, OldReturnSuccessActivity.class);
        starter.putExtra("return_order", return_order);
        context.startActivity(starter);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_return_success;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "新增申请退换货");
        // Read once here and used by openDetail, so the extra must be present when the screen
        // starts.
        return_order = getIntent().getStringExtra("return_order");

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.top_view));
    }

    @OnClick(R.id.tv_return_detail)
    void openDetail() {

        ExchangeDetailActivity.lunch(this, return_order);
        // Finishing after opening the detail means Back does not return to this confirmation.
        finish();
    }
}
