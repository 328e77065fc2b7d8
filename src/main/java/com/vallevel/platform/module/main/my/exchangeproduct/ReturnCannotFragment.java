/*
 * Shows a list of returnable products, each with its SKUs expanded under it, and broadcasts a SKU
 * when its operation view is tapped. The product list comes in through the fragment arguments from
 * newInstance, is copied into returnProductList in initViews, and is handed to
 * ReturnCannotAdapter, which lays it out as expandable parent and child rows. A tap on a SKU's
 * operation view looks up the SKU's parent product, copies the product's item number onto the SKU
 * and posts the SKU on RxBus for other screens to receive.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.main.exchange.ReturnCannotAdapter;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.utils.rx.RxBus;
import com.totopi.platform.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnCannotFragment extends BaseFragment {


    @BindView(R.id.rv)
    RecyclerView mRv;
    private ReturnCannotAdapter mReturnCannotAdapter;
    private List<MultiItemEntity> returnProductList;

    public ReturnCannotFragment() {
        // Required empty public constructor
    }

    /**
     * The list is stored under the key "data" that initViews reads back, and the cast to
     * Serializable needs the runtime list, such as an ArrayList, to be serializable. Without it
     * putSerializable fails with a ClassCastException.
     */
    public static ReturnCannotFragment newInstance(List<ReturnProductBean> returnProductBeanList) {
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) returnProductBeanList);
        ReturnCannotFragment fragment = new ReturnCannotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.fragment_return_cannot;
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
        returnProductList = new ArrayList<>();
        // The argument list is copied, not kept, and the cast relies on each product bean being a
        // MultiItemEntity so the adapter can treat products as parent rows.
        returnProductList.addAll((List<MultiItemEntity>) getArguments().getSerializable("data"));
        mReturnCannotAdapter = new ReturnCannotAdapter(returnProductList);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mReturnCannotAdapter.bindToRecyclerView(mRv);
        // Expanding inserts each product's SKU rows after it in the adapter's data. That data is
        // returnProductList itself, so the click positions below index this list directly.
        mReturnCannotAdapter.expandAll();
        mReturnCannotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.vallevel.platform.R.id.tv_item_return_operation) {
                    // Only SKU child rows react; a tap on a product row is ignored.
                    if (returnProductList.get(position) instanceof ReturnSkuBean) {
                        int pPosition = adapter.getParentPosition(returnProductList.get(position));
                        ReturnProductBean returnProductBean = (ReturnProductBean) returnProductList.get(pPosition);
                        ReturnSkuBean skuBean = (ReturnSkuBean) returnProductList.get(position);
                        // A SKU does not carry its product's item number, so it is copied from the
                        // parent row before posting. For example, a SKU at position 3 under the
                        // product at position 1 gets product 1's item number.
                        skuBean.setProduct_itemnumber(returnProductBean.getProduct_itemnumber());
                        RxBus.getIntanceBus().post(skuBean);
                    }
                }
            }
        });
    }
}
