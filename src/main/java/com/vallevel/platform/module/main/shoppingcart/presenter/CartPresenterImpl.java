/*
 * Fetches the cart count for a given type and hands it to the view as a CartCountBean. The request
 * runs through result parsing, thread switching and the view's lifecycle binding. Its disposable
 * is also registered through addDisposable. Errors are only logged, so the view's count stays as
 * it was.
 */
package com.vallevel.platform.module.main.shoppingcart.presenter;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.platform.bean.main.shoppingcart.CartCountBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.shoppingcart.contract.CartContract;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the cart tab's frame: asks the server how many items the cart holds.
 */
public class CartPresenterImpl extends BaseRxBusPresenter<CartContract.View> implements CartContract.Presenter {

    public CartPresenterImpl(CartContract.View view) {
        super(view);
    }

    @Override
    public void getCartCount(int type) {
        // A fresh map on each call, so no parameters carry over between requests.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        RetrofitUtil.getDefault().getUserCartCount(ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.handleBaseResult(String.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        LogUtils.e(e.message);
                    }

                    @Override
                    public void _onNext(String s) {
                        // The server returns the count as text, and a non-numeric reply makes
                        // parseInt throw NumberFormatException. The second CartCountBean argument
                        // is always 0 here.
                        getView().loadCartCount(new CartCountBean(Integer.parseInt(s), 0));
                    }
                });
    }
}
