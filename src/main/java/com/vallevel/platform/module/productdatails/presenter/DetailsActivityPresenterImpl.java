/*
 * Presenter for the detail activity. It runs three independent requests on
 * DetailsActivityModelImpl, each bound to the view with bindToLife, and passes each result or an
 * error message back to the view.
 */
package com.vallevel.platform.module.productdatails.presenter;

import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.bean.product.ProductServiceInfo;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.productdatails.contract.DetailsActivityContract;
import com.vallevel.platform.module.productdatails.model.DetailsActivityModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

public class DetailsActivityPresenterImpl extends BaseRxBusPresenter<DetailsActivityContract.View> implements DetailsActivityContract.Presenter {

    private DetailsActivityContract.Model model;

    public DetailsActivityPresenterImpl(DetailsActivityContract.View view) {
        super(view);
        model = new DetailsActivityModelImpl();
    }

    @Override
    public void checkVersion(String platform, String versionCode) {
        // Unlike the other two requests, this one is not passed to addDisposable; only bindToLife
        // ends it.
        model.checkVersion(platform, versionCode)
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<UpdateBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(UpdateBean updateBean) {
                        getView().loadUpdateInfo(updateBean);
                    }
                });
    }

    @Override
    public void getCustomService(String skuId) {
        // The Disposable is both collected and bound to the view lifecycle. The service parameters
        // are requested per skuId.
        model.getProductService(skuId)
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .subscribe(new MySubscriber<ProductServiceInfo>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // Every failure shows the same fixed connection-failed text rather than
                        // the server's message.
                        getView().showMessage("客服连接失败");
                    }

                    @Override
                    public void _onNext(ProductServiceInfo productServiceInfo) {
                        getView().loadCustomServiceParams(productServiceInfo);
                    }
                });
    }

    @Override
    public void getCartCount() {
        model.getCartCount()
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String result) {
                        // The cart count is passed to the view as the raw String from the
                        // response, without parsing.
                        getView().loadCartCount(result);
                    }
                });
    }
}
