/*
 * Asks the model for update info for a package name and channel and passes the outcome to the
 * view: a parsed UpdateBean goes to loadUpdateInfo, and a failure's message text goes to
 * showMessage.
 */
package com.vallevel.platform.module.main.shoppingcart.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.module.main.shoppingcart.contract.CartActivityContract;
import com.vallevel.platform.module.main.shoppingcart.model.CartActivityModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

public class CartActivityPresenterImpl extends BasePresenter<CartActivityContract.View> implements CartActivityContract.Presenter {
    /**
     * Each presenter builds its own CartActivityModelImpl when it is created, while the view is
     * handed to BasePresenter.
     */
    private CartActivityContract.Model model = new CartActivityModelImpl();
    public CartActivityPresenterImpl(CartActivityContract.View view) {
        super(view);
    }

    @Override
    public void checkVersion(String packname,String channel) {
        // The view's bindToLife transformer is applied before subscribing, so the view controls
        // when the stream ends; getView() is dereferenced here and again in both callbacks.
        model.checkVersion(packname,channel)
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<UpdateBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(UpdateBean updateBean) {
                        getView().loadUpdateInfo(updateBean);
                    }
                });
    }
}
