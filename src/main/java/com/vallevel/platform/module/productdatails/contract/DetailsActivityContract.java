/*
 * Declares the contract for the product details host screen: the version check, cart count and
 * customer-service data travel from Model Observables through the Presenter to View callbacks.
 */
package com.vallevel.platform.module.productdatails.contract;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.bean.main.category.NtalkerBean;
import com.vallevel.platform.bean.product.ProductServiceInfo;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

public interface DetailsActivityContract {

    interface Model {
        Observable<UpdateBean> checkVersion(String current_version, String system);

        Observable<String> getCartCount();

        /**
         * Deprecated. The View's customer-service callback takes a ProductServiceInfo, which
         * getProductService supplies.
         */
        @Deprecated
        Observable<NtalkerBean> getCustomService();

        Observable<ProductServiceInfo> getProductService(String product_itemnumber);
    }

    interface View extends IBaseView {

        void loadUpdateInfo(UpdateBean updateBean);

        void loadCartCount(String total);

        void loadCustomServiceParams(ProductServiceInfo productServiceInfo);

        void loadAddCollect();

        void loadRemoveCollect();
    }

    interface Presenter extends IRxBusPresenter<View> {

        void checkVersion(String current_version, String system);

        void getCartCount();

        /**
         * Takes an item number, which matches getProductService rather than the deprecated
         * getCustomService that takes no arguments.
         */
        void getCustomService(String product_itemnumber);
    }
}
