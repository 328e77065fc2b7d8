/*
 * Shows a read-only list of abnormal return entries passed in through the fragment arguments.
 * newInstance stores the list, and initViews reads it back and binds it to a ReturnErrorAdapter on
 * the RecyclerView. The fragment has no presenter and loads nothing itself.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.main.exchange.ReturnErrorAdapter;
import com.vallevel.platform.bean.main.my.exchange.AbnormalBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.totopi.platform.R;

import java.io.Serializable;
import java.util.List;

public class ReturnErrorFragment extends BaseFragment {


    @BindView(R.id.rv)
    RecyclerView mRv;

    public ReturnErrorFragment() {
        // Required empty public constructor
    }

    /**
     * The list must be serializable at runtime, for example an ArrayList, because it is cast to
     * Serializable and stored under "data".
     */
    public static ReturnErrorFragment newInstance(List<AbnormalBean> abnormalBeans) {
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) abnormalBeans);
        ReturnErrorFragment fragment = new ReturnErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.fragment_return_error_product;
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
        // Unlike the other fragments, this one hands the argument list itself to the adapter
        // without copying it. It relies on the fragment being built through newInstance so that
        // the arguments exist.
        List<AbnormalBean> errorBeanList = (List<AbnormalBean>) getArguments().getSerializable("data");
        ReturnErrorAdapter adapter = new ReturnErrorAdapter(errorBeanList);
        adapter.bindToRecyclerView(mRv);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
