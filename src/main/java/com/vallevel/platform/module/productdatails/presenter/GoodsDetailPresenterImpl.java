/*
 * Connects a GoodsDetailContract.View to BasePresenter. The constructor passes only the view on,
 * and the two collect methods take a product code but make no calls in this class.
 */
package com.vallevel.platform.module.productdatails.presenter;

import android.content.Context;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.productdatails.contract.GoodsDetailContract;

public class GoodsDetailPresenterImpl extends BasePresenter<GoodsDetailContract.View> implements GoodsDetailContract.Presenter {


    public GoodsDetailPresenterImpl(Context bindActivity, GoodsDetailContract.View view) {
        super(view);
    }

    @Override
    public void doGoodsCollect(String productCode) {

    }

    @Override
    public void doCancelCollect(String productCode) {

    }
}
