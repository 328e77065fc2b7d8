/*
 * Shows a product's specification parameters in a vertical list and its inner-length measurements
 * in a two-column grid. newInstance stores the item number in the fragment arguments. initViews
 * reads it back, builds both empty lists and their adapters, then asks the presenter for both data
 * sets. The presenter answers through loadProductParameterData and loadInnerLengthData, which
 * append to the lists the adapters already hold.
 */
package com.vallevel.platform.module.productdatails;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.product.BasicParameterAdapter;
import com.vallevel.platform.adapter.main.product.InnerLengthAdapter;
import com.vallevel.platform.bean.product.ProductInnerLengthBean;
import com.vallevel.platform.bean.product.ProductParameterBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.module.productdatails.contract.ProductParameterContract;
import com.vallevel.platform.module.productdatails.presenter.ProductParameterPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class SpecificationParameterFragment extends BaseFragment<ProductParameterContract.Presenter> implements ProductParameterContract.View {

    @BindView(R.id.rv_parameter)
    RecyclerView rvParameter;
    @BindView(R.id.rv_chart)
    RecyclerView rvChart;
    @BindView(R.id.ll_measurement_chart)
    LinearLayout llMeasurementChart;
    private String itemnumber;
    private List<ProductParameterBean> mParameterList;
    private BasicParameterAdapter mParameterAdapter;
    private List<ProductInnerLengthBean> mInnerList;
    private InnerLengthAdapter mInnerAdapter;

    /**
     * Create the fragment through this method so initViews finds the item number under the same
     * key string.
     */
    public static SpecificationParameterFragment newInstance(String itemNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("com.vallevel:product_item_number", itemNumber);
        SpecificationParameterFragment fragment = new SpecificationParameterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_specification_paremeter;
    }

    @Override
    protected ProductParameterContract.Presenter createPresenter() {
        return new ProductParameterPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        rvParameter.setFocusableInTouchMode(false);
        rvChart.setFocusableInTouchMode(false);
        itemnumber = getArguments().getString("com.vallevel:product_item_number");
        mParameterList = new ArrayList<>();
        mParameterAdapter = new BasicParameterAdapter(mParameterList);
        rvParameter.setLayoutManager(new LinearLayoutManager(getContext()));
        mParameterAdapter.bindToRecyclerView(rvParameter);
        mInnerList = new ArrayList<>();
        mInnerAdapter = new InnerLengthAdapter(mInnerList);
        // Two columns, filled left then right, so four inner-length entries take two rows.
        rvChart.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mInnerAdapter.bindToRecyclerView(rvChart);
        // The requests come only after both lists exist, because the load callbacks append to
        // mParameterList and mInnerList. The calls also rely on mPresenter already being set when
        // initViews runs.
        mPresenter.getProductParameterData(itemnumber);
        mPresenter.getInnerLengthData(itemnumber);
    }

    @Override
    protected void getData() {

    }

    @Override
    public void loadInnerLengthData(List<ProductInnerLengthBean> listBeans) {
        // Appends rather than replaces, so a second reply adds its entries after the first. The
        // adapter then gets the same list instance and refreshes the grid with everything received
        // so far.
        mInnerList.addAll(listBeans);
        mInnerAdapter.setNewData(mInnerList);
    }

    @Override
    public void loadProductParameterData(List<ProductParameterBean> listBeans) {
        // Uses the same append-then-refresh steps as the inner-length callback, but for the
        // vertical parameter list.
        mParameterList.addAll(listBeans);
        mParameterAdapter.setNewData(mParameterList);
    }
}
