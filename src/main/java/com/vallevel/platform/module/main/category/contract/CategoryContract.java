/*
 * Declares the category screen's view and presenter. The presenter loads product groups, ads and
 * paged products and reports each through the matching load or error method of the view. It also
 * sets the checked flags of groups and keys in the list of filter items the view passes in.
 */
package com.vallevel.platform.module.main.category.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.category.AdItemBean;
import com.vallevel.platform.bean.main.category.ProductGroupBean;

import java.util.List;

public interface CategoryContract {
    interface View extends IBaseView {
        void loadGroupList(List<ProductGroupBean> groupBeanList);

        void loadGroupError();

        void loadAdData(List<AdItemBean> adList);

        void loadProductData(List<ProductBean> productBeanList);

        void loadProductMoreData(List<ProductBean> productBeanList);

        void loadMoreDataError();
    }

    interface Presenter extends IBasePresenter<View> {
        void getGroupList(boolean isRefresh);

        void getAdData();

        /**
         * Starts a new search from the first page; getMoreProductData continues the last search
         * started here.
         */
        void getProductData(String json, String sort);

        void getMoreProductData();

        /**
         * position indexes the flat list in which groups and their keys are mixed.
         */
        void checkParamsList(List<MultiItemEntity> list, int position, boolean checked);

        /**
         * Acts on the keys whose parent id equals parentId.
         */
        void checkParentParamsList(List<MultiItemEntity> list, int parentId, boolean checked);

        void cleanParamsList(List<MultiItemEntity> list);
    }
}
