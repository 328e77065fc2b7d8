/*
 * Shows the logistics details of one order. lunch starts the screen with the order id as an extra.
 * initViews sets up the list and shows a count of "0", then getData passes the id to the
 * presenter. The presenter calls loadData back with the rows and the real count. mList is the one
 * list shared with the adapter, so loadData refills it in place rather than replacing it.
 */
package com.vallevel.platform.module.main.my.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.order.LogisticsAdapter;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.order.contract.LogisticsContract;
import com.vallevel.platform.module.main.my.order.presenter.LogisticsPresenterImpl;
import com.vallevel.platform.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity<LogisticsContract.Presenter> implements LogisticsContract.View {

    /**
     * The extra key is prefixed with the class name so it cannot clash with extras that other
     * screens put on the intent.
     */
    public static final String ORDER_ID = LogisticsActivity.class.getName() + ".ORDER_ID";

    @BindView(com.totopi.platform.R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.tv_log_order_info)
    TextView logisticsOrderTv;


    private List<MultiItemEntity> mList;
    private LogisticsAdapter mLogisticsAdapter;
    /**
     * Horizontal inset for every row, in pixels (10dp converted for the device); initViews sets it
     * again before the decoration uses it.
     */
    private int paddingSize = ConvertUtils.dp2px(10);

    public static void lunch(Context context, String orderId) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        context.startActivity(intent);
    }


    @Override
    protected LogisticsContract.Presenter createPresenter() {
        return new LogisticsPresenterImpl(this);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "物流详情");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        // Shows the order count as "0" until the presenter answers through loadData.
        logisticsOrderTv.setText(Html.fromHtml(getResources().getString(R.string.logistics_order, "0")));
        mList = new ArrayList<>();
        mLogisticsAdapter = new LogisticsAdapter(mList);
        mLogisticsAdapter.bindToRecyclerView(mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        paddingSize = ConvertUtils.dp2px(10);
        // Insets every item by paddingSize on the left and right only; top and bottom keep the
        // offsets the superclass gives.
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = paddingSize;
                outRect.right = paddingSize;
            }
        });
    }

    @Override
    protected void getData() {
        // getStringExtra gives null when the activity was started without lunch, and that null is
        // passed on to the presenter as is.
        mPresenter.getBoxList(getIntent().getStringExtra(ORDER_ID));
    }


    @Override
    public void loadData(List<MultiItemEntity> list, int orderCount) {
        // mList is the same list the adapter was built with, so it is cleared and refilled instead
        // of being reassigned; an empty result leaves the list empty.
        mList.clear();
        mList.addAll(list);
        mLogisticsAdapter.setNewData(mList);
        // Opens every expandable group so nested rows are visible without tapping, which has to
        // happen after setNewData has set the rows.
        mLogisticsAdapter.expandAll();
        logisticsOrderTv.setText(Html.fromHtml(getResources().getString(R.string.logistics_order, String.valueOf(orderCount))));
    }
}
