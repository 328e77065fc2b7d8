package com.vallevel.platform.module.main.my.exchangeproduct.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;

import java.util.List;

public interface SProductContract {

    interface View extends IBaseView {
        void loadProductInfo(List<ProductBean> productBeans);

        void returnProductDetail(ReturnProductBean data);
    }

    interface Presenter extends IBasePresenter<View> {
        /** The bought products matching the keyword that can still be returned. */
        void getReturnProduct(int return_type, String keyword);

        /** One product's returnable SKUs by colour. */
        void getProductDetail(int return_type, String product_itemnumber);
    }
}
