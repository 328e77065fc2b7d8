/*
 * Declares a product list screen fed by paged searches. getData loads the first page or refreshes
 * it, getMoreData loads the next one, and each reports through the view's matching load or error
 * method.
 */
package com.vallevel.platform.module.main.category.contract;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import java.util.List;
import java.util.Map;

public interface ProductListContract {
    interface View extends IBaseView {
        void loadDataList(List<ProductBean> list);

        void loadMoreDataList(List<ProductBean> list);

        void loadListDataError();

        void loadMoreDataError();
    }

    interface Presenter extends IRxBusPresenter<View> {
        /**
         * sort, keyword and the extra search map together make up one search.
         */
        void getData(boolean isRefresh, String sort, String keyword, Map<String, Object> otherSearchMap, boolean isSearchPage);

        /**
         * Takes the same search values again, so the presenter receives them on each call.
         */
        void getMoreData(String sort, String keyword, Map<String, Object> otherSearchMap, boolean isSearchPage);
    }
}
