/*
 * Lets the user pick an exchange type, then opens NewExchangeActivity in quality or policy mode
 * and closes itself. Clicks reach openQuality and openPolicy through the matching view binding;
 * the screen creates no presenter and loads no data.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;

@Deprecated
public class ExchangeCActivity extends BaseActivity {


    public static void lunch(Context context) {
        context.startActivity(new Intent(context, ExchangeCActivity.class));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_exchange_c;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "选择换货类型");
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        StatusBarUtil.darkMode(this);
    }

    @OnClick(R.id.rl_return_refunds_quality)
    void openQuality() {
        NewExchangeActivity.lunch(this, ExchangeFragment.RETURN_QUALITY);
        // finish() removes this picker from the back stack, so pressing Back on the exchange
        // screen skips it instead of returning here.
        finish();
    }

    @OnClick(R.id.rl_return_refunds_policy)
    void openPolicy() {
        NewExchangeActivity.lunch(this, ExchangeFragment.RETURN_POLICY);
        finish();
    }

    @Override
    protected void getData() {

    }
}
