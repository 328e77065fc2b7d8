/*
 * Fetches two lists for a product id, its parameter entries and its inner-length entries, and
 * passes each to the matching view callback. Both methods bind the model call to the view's
 * lifecycle, apply RxSchedulerHepler.io_main(), and show any failure to the view as the
 * ResponseThrowable message. The two requests share no presenter state, so they can be issued in
 * either order.
 */
package com.vallevel.platform.module.productdatails.presenter;

import com.vallevel.platform.bean.product.ProductInnerLengthBean;
import com.vallevel.platform.bean.product.ProductParameterBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.productdatails.contract.ProductParameterContract;
import com.vallevel.platform.module.productdatails.model.ProductParameterModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import java.util.List;

public class ProductParameterPresenterImpl extends BaseRxBusPresenter<ProductParameterContract.View> implements ProductParameterContract.Presenter {

    /**
     * Built in the constructor, so it is non-null when either request runs.
     */
    private ProductParameterContract.Model parameterModel;
    public ProductParameterPresenterImpl(ProductParameterContract.View view) {
        super(view);
        parameterModel = new ProductParameterModelImpl();
    }

    @Override
    public void getProductParameterData(String id) {
        parameterModel.getProductParameter(id).compose(getView().bindToLife())
                .compose(RxSchedulerHepler.io_main()).subscribe(new MySubscriber<List<ProductParameterBean>>() {
            @Override
            public void _onNext(List<ProductParameterBean> productParameterBeans) {
                // The list is forwarded as received, with no filtering or empty check, so an empty
                // result reaches the view unchanged.
                getView().loadProductParameterData(productParameterBeans);
            }

            @Override
            public void _onError(ExceptionHandle.ResponseThrowable e) {
                getView().showMessage(e.message);
            }
        });

    }

    @Override
    public void getInnerLengthData(String id) {
        // This follows the same flow as getProductParameterData, but it calls getInnerLengthData
        // on the model and loadInnerLengthData on the view.
        parameterModel.getInnerLengthData(id).compose(getView().bindToLife()).compose(RxSchedulerHepler.io_main())
                .subscribe(new MySubscriber<List<ProductInnerLengthBean>>() {
                    @Override
                    public void _onNext(List<ProductInnerLengthBean> productInnerLengthBeans) {
                        getView().loadInnerLengthData(productInnerLengthBeans);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }
                });
    }
}
