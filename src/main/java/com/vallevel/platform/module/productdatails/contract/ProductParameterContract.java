/*
 * Two loads share one shape: the presenter passes an item number to the model, which returns an
 * Observable list, and that list goes to the matching view method, basic parameters to
 * loadProductParameterData and inner lengths to loadInnerLengthData.
 */
package com.vallevel.platform.module.productdatails.contract;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.product.ProductInnerLengthBean;
import com.vallevel.platform.bean.product.ProductParameterBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.util.List;

/** Contract for the specification tab: basic parameters and the inner-length chart of one product. */
public interface ProductParameterContract {

    interface Model {
        Observable<List<ProductParameterBean>> getProductParameter(String itemnumber);

        Observable<List<ProductInnerLengthBean>> getInnerLengthData(String itemnumber);
    }

    interface View extends IBaseView {
        void loadProductParameterData(List<ProductParameterBean> list);

        void loadInnerLengthData(List<ProductInnerLengthBean> list);
    }

    interface Presenter extends IRxBusPresenter<View> {
        void getProductParameterData(String itemnumber);

        void getInnerLengthData(String itemnumber);
    }
}
