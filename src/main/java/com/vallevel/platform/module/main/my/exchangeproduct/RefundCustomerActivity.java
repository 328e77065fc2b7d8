/*
 * Lets the user choose between two after-sales services on one screen. One card opens
 * ExchangeListActivity and the other opens RefundListActivity. The screen stays open under the new
 * screen, so Back returns to this choice, and it has no presenter, as createPresenter returns
 * null.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.refund.RefundListActivity;
import com.vallevel.platform.utils.StatusBarUtil;

@Deprecated
public class RefundCustomerActivity extends BaseActivity {

    public static void lunch(Context context) {
        context.startActivity(new Intent(context, RefundCustomerActivity.class));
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
        return R.layout.activity_refund_customer;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "选择服务类型");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
    }

    /**
     * Opens the exchange list. The method is called only through the click binding for
     * cardview_customer.
     */
    @OnClick(R.id.cardview_customer)
    void openCustomer() {
        ExchangeListActivity.lunch(this);
    }

    /**
     * Opens the refund list. The method is called only through the click binding for
     * cardview_refund.
     */
    @OnClick(R.id.cardview_refund)
    void openRefund() {
        RefundListActivity.lunch(this);

    }
}
