/*
 * The model fetches pages by page index, and the view adds loadCancelCollection to the base list
 * view so a removal can drop one row. The presenter's isRefresh flag chooses between starting over
 * and continuing.
 */
package com.vallevel.platform.module.main.my.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.my.CollectionBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract for the collected-product list: pages of collections and removing one.
 */
public interface CollectionContract {

    interface Model {
        Observable<List<CollectionBean>> getCollectionList(int index);

        Observable<Object> cancelCollection(String itemnumber);
    }

    interface View extends IBaseListView<CollectionBean> {
        void loadCancelCollection(int position);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCollectionList(boolean isRefresh);

        void cancelCollection(String itemnumber, int position);
    }
}
