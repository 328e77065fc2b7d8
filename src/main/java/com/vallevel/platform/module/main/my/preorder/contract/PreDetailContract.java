/*
 * Three interfaces split the pre-order detail screen into Model, View and Presenter. The Presenter
 * takes a pre-order number, plus a reason and remark for cancelling. The Model turns these into
 * Observable requests. The View receives the parsed detail together with a row list for a
 * multi-type adapter, or a bare success callback after a cancel.
 */
package com.vallevel.platform.module.main.my.preorder.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.preorder.PreDetailBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * A pre-order's detail: its data with the rows built from it, and cancelling it.
 */
public interface PreDetailContract {

    interface Model {
        Observable<PreDetailBean> getPreOrderDetail(String preOrderNumber);

        Observable<String> cancelPreOrder(String preOrderNumber, String cancelReason, String cancelRemark);
    }

    interface View extends IBaseView {
        void loadOrderDetailData(PreDetailBean preDetailBean, List<MultiItemEntity> list);

        void cancelPreOrderSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void getPreOrderDetail(String preOrderNumber);

        void cancelPreOrder(String preOrderNumber, String cancelReason, String cancelRemark);
    }
}
