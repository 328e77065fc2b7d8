/*
 * Shows the first refund step for one order, where the user picks which goods to return. The order
 * number arrives as an intent extra; getData hands it to the presenter, which calls back
 * loadRefundData or loadRefundError. RefundLogic turns the server list into the adapter's
 * expandable rows and sums the current selection into refundCountBean, and each amount change from
 * the adapter reruns that sum through initTotalView. The next button forwards the selected rows
 * and the cached total to RefundCostActivity. After a successful application, lunchRefundSuccess
 * comes back here so this page can open the success screen and close.
 */
package com.vallevel.platform.module.main.my.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.adapter.main.refund.RefundAdapter;
import com.vallevel.platform.bean.main.my.refund.RefundCountBean;
import com.vallevel.platform.bean.main.my.refund.RefundInfoBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.refund.contract.RefundApplyContract;
import com.vallevel.platform.module.main.my.refund.presenter.RefundApplyPresenterImpl;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * [售后申请页面]
 */
public class RefundApplyActivity extends BaseActivity<RefundApplyContract.Presenter> implements RefundApplyContract.View {


    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.tv_refund_amount)
    TextView totalMoneyTv;
    @BindView(R.id.tv_goods_count)
    TextView totalCountTv;

    /**
     * Reassigned on every load, not refilled in place; the adapter gets the new reference through
     * setNewData, so anything holding the old list sees stale data.
     */
    private List<MultiItemEntity> refundList;//售后申请订单数据
    private RefundAdapter mRefundAdapter;

    /**
     * Copied from refundCountBean after each initTotalView; nextRefundApply refuses to continue
     * while it is zero or less.
     */
    private int selectedCount = 0;
    /**
     * Stays empty until getData reads the intent, and is then sent on to the presenter and the
     * next page.
     */
    private String order_number = "";

    private RefundCountBean refundCountBean;

    /**
     * Intent extra key written by both launch methods and read back in getData and onNewIntent.
     */
    public static final String RefundApplyORderNumber = "RefundApplyORderNumber";

    private RefundLogic mRefundLogic;

    @Override
    protected RefundApplyContract.Presenter createPresenter() {
        return new RefundApplyPresenterImpl(this);
    }

    public static void lunch(Context context, String order_number) {
        Intent intent = new Intent(context, RefundApplyActivity.class);
        intent.putExtra(RefundApplyORderNumber, order_number);
        context.startActivity(intent);
    }

    /**
     * RefundCostActivity calls this after a successful application and passes the refund number as
     * the order number.
     */
    public static void lunchRefundSuccess(Context context, String order_number) {
        Intent intent = new Intent(context, RefundApplyActivity.class);
        intent.putExtra(RefundApplyORderNumber, order_number);
        intent.putExtra("isSuccess", true);
        // CLEAR_TOP removes the activities stacked above an existing instance of this page, such
        // as the cost page, when it returns here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and the success flag
        // would never be seen.
        setIntent(intent);
        if (getIntent().getBooleanExtra("isSuccess", false)) {
            // Uses the number from the new intent, which is the refund number when launched by
            // lunchRefundSuccess.
            RefundSuccessActivity.lunch(this, intent.getStringExtra(RefundApplyORderNumber));
        }
        // Finishes whether or not the success flag is set, so any intent delivered here closes the
        // page.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.darkMode(this, true);
        // The toolbar id comes from the com.vallevel.live R class, not the page's own layout package.
        StatusBarUtil.setPaddingSmart(this, findViewById(com.vallevel.live.R.id.toolbar));
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "申请退款");

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRefundLogic = new RefundLogic();
        refundList = new ArrayList<>();

        mRefundAdapter = new RefundAdapter(refundList);
        mRefundAdapter.bindToRecyclerView(mRv);
        mRefundAdapter.expandAll();
        // A zero change duration makes rows redraw at once when their check state changes instead
        // of cross-fading.
        mRv.getItemAnimator().setChangeDuration(0);
        mRefundAdapter.setOnAmountChangeListener(new RefundAdapter.OnAmountChangeListener() {
            @Override
            public void onAmoutChange() {
                // Each amount change from the adapter recomputes the totals and the selected count
                // shown in the footer.
                initTotalView();
            }

            @Override
            public void onAllCheckStateChange() {

            }
        });
        // Added before data arrives; the decoration reads view types from the adapter at layout
        // time.
        mRv.addItemDecoration(topItemDecoration);    //头布局处理
        // Fills the footer with the totals of the still empty list until loadRefundData arrives.
        initTotalView();
    }


    /**
     * Asks RefundLogic for the totals over the whole list, then formats the amount with
     * DecimalUtil and the count as text. It caches the bean so nextRefundApply can forward the
     * same total.
     */
    private void initTotalView() {
        refundCountBean = mRefundLogic.getAllTotalInfo(refundList);
        totalMoneyTv.setText(getString(com.vallevel.platform.R.string.money_string, DecimalUtil.getInstance().forDecimal(refundCountBean.getTotalBigDecimal().doubleValue())));
        totalCountTv.setText(getString(com.vallevel.platform.R.string.refund_count, String.valueOf(refundCountBean.getCount())));
        selectedCount = refundCountBean.getCount();
    }

    @Override
    protected void getData() {
        order_number = getIntent().getStringExtra(RefundApplyORderNumber);
        mPresenter.getRefundApplydata(order_number);
    }

    /**
     * Applies one selection state to every row through RefundLogic, then redraws all rows and
     * recomputes the footer.
     */
    private void checkDataSelected(boolean isSelected) {
        mRefundLogic.checkDataSelected(isSelected, refundList);
        mRefundAdapter.notifyDataSetChanged();
        initTotalView();
    }


    @Override
    public void loadRefundData(List<RefundInfoBean> dataList) {
        refundList.clear();
        refundList = mRefundLogic.initRefundApplyData(dataList);
        mRefundAdapter.setNewData(refundList);
        // Expanded again because setNewData shows only the new top-level rows until they are
        // expanded.
        mRefundAdapter.expandAll();
        showContent();
    }

    @Override
    public void loadRefundError() {
        showError("");
    }

    /**
     * 申请售后下一步
     */
    @OnClick(R.id.btn_next)
    void nextRefundApply() {
        // Relies on the count from the last initTotalView, so it reflects the current check
        // states.
        if (selectedCount <= 0) {
            showMessage("请至少选择一件商品");
            return;
        }
        List<RefundInfoBean> lastList = mRefundLogic.getSelectedData(refundList, order_number);
        LogUtils.d(lastList);
        // The total travels as BigDecimal.toString(), for example "25.50", and RefundCostActivity
        // parses it back with new BigDecimal.
        RefundCostActivity.lunch(this, order_number, refundCountBean.getTotalBigDecimal().toString(), lastList);
    }

    /**
     * 针对头布局 同级别itemType 之间的间距处理
     */
    private RecyclerView.ItemDecoration topItemDecoration = new RecyclerView.ItemDecoration() {
        // Adds a 10dp gap above a row of view type 1 when the row before it has view type 3. For
        // example, a type 1 row at position 5 after a type 3 row at position 4 gets the gap, while
        // position 0 never does.
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            if (childLayoutPosition > 0 && parent.getAdapter().getItemViewType(childLayoutPosition) == 1) {
                if (parent.getAdapter().getItemViewType(childLayoutPosition - 1) == 3) {
                    outRect.top = ConvertUtils.dp2px(10);
                }
            }
        }
    };

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_refund_apply;
    }
}
