/*
 * Declares the return list's layers: the model yields ReturnItemBean lists for a status_type and
 * index, the presenter loads the first, refreshed or next list for a status_type, and the view
 * shows the items.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.my.exchange.ReturnItemBean;

import java.util.List;

import io.reactivex.Observable;

public interface ExchangeListContract {

    interface Model {
        Observable<List<ReturnItemBean>> getReturnData(int status_type, int index);
    }

    interface View extends IBaseListView<ReturnItemBean> {
    }

    interface Presenter extends IBasePresenter<View> {
        void getReturnList(int status_type, boolean isRefresh);

        void getReturnMoreList(int status_type);
    }
}
