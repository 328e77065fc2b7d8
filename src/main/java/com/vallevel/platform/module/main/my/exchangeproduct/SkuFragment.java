/*
 * Edits how many units of each SKU of one product are selected, one by one or for all SKUs at
 * once, and reports the total. Per-row changes from ReturnSkuAdapterV2 update a bean's selected
 * count and post a CountBean with the sum of all SKUs and the page position on EventBus. The add
 * and remove buttons move a shared round count up or down and set it on every SKU, capped at each
 * SKU's maximum. isRoundFalg stops amount callbacks from writing counts or posting while roundAdd
 * rewrites the beans.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.DividerLine;
import com.vallevel.platform.v2.ui.returnrefund.sku.ReturnSkuFragment.ReturnSkuAdapterV2;
import com.vallevel.platform.bean.main.my.exchange.CountBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.totopi.platform.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class SkuFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_round_count)
    TextView countTv;
    private List<ReturnSkuBean> skuBeanList;
    private ReturnSkuAdapterV2 mReturnSkuAdapter;
    /**
     * Page position read from the arguments and copied into every CountBean, so a receiver can
     * tell which product the total belongs to.
     */
    private int position;
    /**
     * Largest SKU maximum in the list, set at the end of initViews, and the upper limit for
     * roundCount.
     */
    private int roundMaxCount = 0;
    /**
     * Count applied to every SKU by the round buttons, from 0 up to roundMaxCount.
     */
    private int roundCount = 0;
    /**
     * True only inside roundAdd.
     */
    private boolean isRoundFalg = false;

    public SkuFragment() {

    }

    public static SkuFragment newInstance(List<ReturnSkuBean> dataList, int position) {
        Bundle args = new Bundle();
        args.putSerializable("dataList", (Serializable) dataList);
        args.putInt("position", position);
        SkuFragment fragment = new SkuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.fragment_return_sku;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {
        skuBeanList = new ArrayList<>();
        if (getArguments().getSerializable("dataList") != null) {
            skuBeanList.addAll((List<ReturnSkuBean>) getArguments().getSerializable("dataList"));
        }
        position = getArguments().getInt("position");

        mRv.addItemDecoration(DividerLine.getDefaultLine());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mReturnSkuAdapter = new ReturnSkuAdapterV2(skuBeanList);
        mReturnSkuAdapter.bindToRecyclerView(mRv);
        mReturnSkuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mReturnSkuAdapter.setOnAmountChangeListener(new ReturnSkuAdapterV2.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount, int position) {
                // A callback that arrives while roundAdd is rewriting the beans is ignored, so it
                // neither changes a count nor posts a total.
                if (!isRoundFalg) {
                    skuBeanList.get(position).setSelectedCount(amount);
                    postSelectedCount();
                }
            }
        });

        // With an empty SKU list this stays 0, so roundAdd never applies a count.
        roundMaxCount = 0;

        for (ReturnSkuBean bean : skuBeanList) {
            if (roundMaxCount < bean.getSkuMaxCount()) {
                roundMaxCount = bean.getSkuMaxCount();
            }
        }
    }

    /**
     * The total is recomputed over all SKUs each time rather than kept as a running sum. For
     * example, selected counts 2, 0 and 3 post a count of 5.
     */
    private void postSelectedCount() {
        if (!isRoundFalg) {
            int selectedCount = 0;
            for (ReturnSkuBean skuBean : skuBeanList) {
                selectedCount += skuBean.getSelectedCount();
            }
            CountBean countBean = new CountBean();
            countBean.setCount(selectedCount);
            countBean.setPosition(position);
            EventBus.getDefault().post(countBean);
        }

    }

    @OnClick(R.id.btn_round_add)
    public void roundAdd() {
        isRoundFalg = true;
        // Each SKU gets the smaller of roundCount and its own maximum. With maximums 3 and 5 and
        // roundCount raised to 4, they get 3 and 4.
        if (++roundCount <= roundMaxCount) {

            for (ReturnSkuBean bean : skuBeanList) {
                if (roundCount <= bean.getSkuMaxCount()) {
                    bean.setSelectedCount(roundCount);
                } else {
                    bean.setSelectedCount(bean.getSkuMaxCount());
                }
            }
            mReturnSkuAdapter.setNewData(skuBeanList);
            if (roundCount == 0) {
                countTv.setText("整手");
            } else {
                countTv.setText(String.valueOf(roundCount));
            }
        } else {
            // At the limit the increment is undone. With roundMaxCount 5, a press at 5 makes the
            // count 6, and it is set back to 5.
            roundCount = roundMaxCount;
        }
        isRoundFalg = false;
    }

    @OnClick(R.id.btn_round_remove)
    public void roundRemove() {
        // The count stops at 0. With roundCount 0 it stays 0, and the SKUs are reset to 0 again.
        roundCount = roundCount > 0 ? --roundCount : roundCount;
        if (roundCount >= 0) {
            for (ReturnSkuBean bean : skuBeanList) {
                if (roundCount > bean.getSkuMaxCount()) {
                    bean.setSelectedCount(bean.getSkuMaxCount());
                } else {
                    bean.setSelectedCount(roundCount);
                }
            }
            mReturnSkuAdapter.setNewData(skuBeanList);
            if (roundCount == 0) {
                countTv.setText("整手");
            } else {
                countTv.setText(String.valueOf(roundCount));
            }
        }
    }
}
