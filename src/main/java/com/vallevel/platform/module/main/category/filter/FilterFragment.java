/*
 * Shows the server's product filters in a list. The adapter receives the same paramsMap that the
 * fragment posts when the user confirms. Confirm posts a copy of the map on the rx bus as a
 * FilterMapBean, reset empties it, and setParamsMap replaces its contents from outside, each
 * followed by a refresh of the list. The filter list is fetched each time the view is created.
 */
package com.vallevel.platform.module.main.category.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.productlist.FilterProductAdapter;
import com.vallevel.platform.bean.main.category.ProductFilterBean;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.FilterMapBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The product list's filter drawer: the filters the server offers; confirm posts the picked values. */
public class FilterFragment extends Fragment {
    /**
     * Cleared and refilled but never replaced, so the instance handed to the adapter stays the
     * current one.
     */
    private final Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Handed to the adapter empty; the server's list arrives through setNewData.
     */
    private final List<ProductFilterBean> filters = new ArrayList<>();
    private FilterProductAdapter adapter;

    public static FilterFragment newInstance(Map<String, Object> paramsMap) {
        FilterFragment fragment = new FilterFragment();
        // Copies the caller's entries, so later changes to the caller's map do not reach the
        // fragment.
        fragment.paramsMap.putAll(paramsMap);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FilterProductAdapter(filters, paramsMap);
        adapter.bindToRecyclerView(recyclerView);
        view.findViewById(R.id.tv_filter_reset).setOnClickListener(v -> resetParams());
        // Posts a copy, so receivers keep the picks through any later reset or edits here.
        view.findViewById(R.id.tv_filter_confirm).setOnClickListener(v -> RxBus.getIntanceBus().post(new FilterMapBean(new HashMap<>(paramsMap))));
        // The request carries an empty parameter map; on error the list stays as it was.
        RetrofitUtil.getDefault().getProductFilterList(ParamsUtil.getMapRequest(new HashMap<>()))
                .compose(RxResultCompat.handleBaseListResult(ProductFilterBean.class))
                .compose(RxSchedulerHepler.io_main())
                .subscribe(new MySubscriber<List<ProductFilterBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                    }

                    @Override
                    public void _onNext(List<ProductFilterBean> list) {
                        adapter.setNewData(list);
                    }
                });
        return view;
    }

    public void setParamsMap(Map<String, Object> map) {
        paramsMap.clear();
        paramsMap.putAll(map);
        // adapter is null before onCreateView; the map still updates, and the list shows it once
        // it is created.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void resetParams() {
        setParamsMap(new HashMap<>());
    }
}
