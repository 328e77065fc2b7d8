/*
 * Dialog fragment listing logistics tracking entries from an ExpressBean in a RecyclerView. The
 * bean can be supplied before or after the views exist. setExpressBean always stores it and
 * refills expressBeanList, but pushes to the adapter only once the adapter exists; initViews
 * builds the adapter and then replays setExpressBean with the stored bean. onStart applies the
 * helper's bottom, full-width, half-screen window.
 */
package com.vallevel.platform.widgets.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.order.ExpressBean;
import com.vallevel.platform.bean.main.my.order.LastExpressBean;
import com.vallevel.platform.databinding.ItemReturnLogisticsLineBinding;
import com.vallevel.platform.module.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpressDialog extends BaseDialogFragment {
    @BindView(R.id.rv_dialog)
    RecyclerView mRv;
    @BindView(com.totopi.platform.R.id.tv_dialog_title)
    TextView titleTv;

    /**
     * Last bean passed to setExpressBean; initViews replays it.
     */
    private ExpressBean expressBean;
    private ReturnLogisticsAdapter mReturnLogisticsAdapter;
    /**
     * List handed to the adapter and refilled in place by setExpressBean.
     */
    private List<LastExpressBean> expressBeanList;

    public static ExpressDialog newInstance() {
        Bundle bundle = new Bundle();
        ExpressDialog fragment = new ExpressDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogWindowHelper.initWindows(getDialog().getWindow());
    }

    @OnClick(com.totopi.platform.R.id.icv_dialog_close)
    void onClose() {
        dismiss();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_return_express;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        titleTv.setText("物流信息");
        // A fresh empty list on each view setup, so the adapter starts with no rows before the
        // replay below.
        expressBeanList = new ArrayList<>();
        mReturnLogisticsAdapter = new ReturnLogisticsAdapter(expressBeanList);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mReturnLogisticsAdapter.bindToRecyclerView(mRv);
        // Generic empty layout by default; a bean without a list switches it to the
        // express-specific empty layout.
        mReturnLogisticsAdapter.setEmptyView(R.layout.empty_base_layout, mRv);
        // Replays a bean given before the views existed; a null bean takes the empty branch.
        setExpressBean(expressBean);
    }

    @Override
    protected void getData() {

    }


    /**
     * Returns this so it can be chained after newInstance. A null bean and a bean with a null list
     * both take the else branch. Example: called with a three-entry bean before show, the list
     * holds 3 entries while the adapter is null; initViews later rebuilds the list and this replay
     * fills it with the 3 entries.
     */
    public ExpressDialog setExpressBean(ExpressBean expressBean) {
        this.expressBean = expressBean;
        if (expressBean != null && expressBean.getList() != null) {
            // Needed because this can run before initViews has created the list.
            if (expressBeanList == null) {
                expressBeanList = new ArrayList<>();
            }
            expressBeanList.clear();
            // addAll copies the entries into this list, so later additions or removals on the
            // bean's own list do not reach the adapter.
            expressBeanList.addAll(this.expressBean.getList());
            if (mReturnLogisticsAdapter != null) {
                mReturnLogisticsAdapter.setNewData(expressBeanList);
            }
        } else {
            if (expressBeanList == null) {
                expressBeanList = new ArrayList<>();
            }
            expressBeanList.clear();
            if (mReturnLogisticsAdapter != null) {
                mReturnLogisticsAdapter.setNewData(expressBeanList);
                // Reached only when there is no data, so the adapter shows this layout instead of
                // rows.
                mReturnLogisticsAdapter.setEmptyView(R.layout.tk_empty_return_express_layout);
            }
        }
        return this;
    }


    /**
     * In the row adapter, position 0 gets the coloured logo and black state text, and other rows
     * get the grey logo and grey state text.
     */
    private class ReturnLogisticsAdapter extends BaseQuickAdapter<LastExpressBean, BaseViewHolder> {


        public ReturnLogisticsAdapter(List<LastExpressBean> logisticsLineBeans) {
            super(R.layout.item_return_logistics_line, logisticsLineBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, LastExpressBean expressBean) {
            // A null binding leaves the row neither filled nor restyled.
            ItemReturnLogisticsLineBinding dataBinding = DataBindingUtil.bind(helper.itemView);
            if (dataBinding != null) {
                dataBinding.setExpressBean(expressBean);
                // Both branches set every property, so a reused holder is fully reset whichever
                // position it lands on. setGone(id, true) hides the view.
                if (helper.getAdapterPosition() == 0) {
                    helper.setGone(R.id.iv_logistics_logo_gray, false)
                            .setGone(R.id.iv_logistics_logo, true)
                            .setTextColor(R.id.tv_item_logistics_state, ContextCompat.getColor(mContext, R.color.black));
                } else {
                    helper.setGone(R.id.iv_logistics_logo_gray, true)
                            .setGone(R.id.iv_logistics_logo, false)
                            .setTextColor(R.id.tv_item_logistics_state, ContextCompat.getColor(mContext, R.color.color_aaa));
                }
            }
        }
    }

}
