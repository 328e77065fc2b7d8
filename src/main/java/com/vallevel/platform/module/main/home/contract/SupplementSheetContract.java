/*
 * Contract for one reorder sheet: the view is a paged list of SupplementProductBean that is told
 * when a removal succeeded. The presenter takes the sheet's type on each call, and the model
 * returns one page per request plus a removal result.
 */
package com.vallevel.platform.module.main.home.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.home.supplement.SupplementProductBean;

import io.reactivex.Observable;

import java.util.List;

public interface SupplementSheetContract {
    interface View extends IBaseListView<SupplementProductBean> {
        void deleteProductSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void getData(int type);

        void getMoreData(int type);

        void deleteProduct(int type, String itemNumber);

        void cancelColl(String itemNumber);
    }

    interface SupplementModel {
        Observable<List<SupplementProductBean>> getSupplementProductList(int type, int page);

        Observable<Object> deleteSupplementProduct(int type, String itemNumber);
    }
}
