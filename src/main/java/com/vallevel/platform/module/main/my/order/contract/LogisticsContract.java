/*
 * Ties the parcel tracking screen of one order together. The model returns the parcels, the
 * presenter loads them by order number, and the view gets a flattened list of entries.
 */
package com.vallevel.platform.module.main.my.order.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.order.ExpressProductBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * The parcels of one order with their traces and products.
 */
public interface LogisticsContract {

    interface View extends IBaseView {
        /**
         * orderCount is the number of parcels, not the number of entries; the presenter passes the
         * parcel count.
         */
        void loadData(List<MultiItemEntity> list, int orderCount);
    }

    interface Presenter extends IBasePresenter<View> {
        void getBoxList(String orderNumber);
    }

    interface Model {
        Observable<List<ExpressProductBean>> getBoxList(String orderNumber);
    }
}
