/*
 * Declares the model, view and presenter roles for the pre-order list screen. The presenter asks
 * the model for a page of pre-orders and passes the list, or the outcome of a cancel, back to the
 * view.
 */
package com.vallevel.platform.module.main.my.preorder.contract;

import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.my.preorder.PreOrderListBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 预订单列表
 */
public interface PreOrderListContract {

    interface Model {
        /**
         * A states of 0 or an empty order_number adds no filter to the request, and pageIndex
         * starts at 1.
         */
        Observable<List<PreOrderListBean>> getListData(int pageIndex, int states, int preOrderType, String order_number);
    }

    interface View extends IBaseListView<PreOrderListBean> {

        void cancelPreOrderSuccess();
    }

    interface Presenter extends IRxBusPresenter<View> {

        /**
         * 获取预订单列表
         */
        void getPreList(boolean isRefresh, int states, int preOrderType, String order_number);

        /**
         * 加载更多订单列表数据
         */
        void getMorePreList(int states, int preOrderType, String order_number);

        /**
         * 取消预订单
         */
        void cancelPreOrder(String pre_order_number, String number, String itemnumber);
    }
}
