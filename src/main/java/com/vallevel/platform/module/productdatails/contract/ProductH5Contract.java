package com.vallevel.platform.module.productdatails.contract;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.product.ProductH5Bean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.util.List;

/** Contract for the product H5 page: its page data and saving a batch of its images. */
public interface ProductH5Contract {

    interface Model {
        Observable<ProductH5Bean> getProductH5Data(String product_itemnumber);
    }

    interface View extends IBaseView {
        void loadProductH5Data(ProductH5Bean bean);
    }

    interface Presenter extends IRxBusPresenter<View> {
        void getProductH5Data(String id);

        void downloadImg(List<String> urls);
    }
}
