/*
 * Runs the two lookups of the returnable-product picker: a keyword search that returns a list of
 * ProductBean, and the detail of one product as a ReturnProductBean. Both build a parameter map,
 * wrap it with ParamsUtil.getMapRequest, call RetrofitUtil directly, unwrap the reply with
 * RxResultCompat, add the io_main step and bind to the view's lifetime. Each shows progress from
 * subscription and hides it in doFinally, so success, error and disposal all clear it. On an
 * error, each shows the server's message.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.presenter;

import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.SProductContract;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SProductPresenterImpl extends BasePresenter<SProductContract.View> implements SProductContract.Presenter {

    public SProductPresenterImpl(SProductContract.View view) {
        super(view);
    }

    @Override
    public void getReturnProduct(int return_type, String keyword) {
        // return_type goes with both lookups; the keyword is put in as given, without trimming.
        Map<String, Object> map = new HashMap<>();
        map.put("return_type", return_type);
        map.put("keyword", keyword);
        // handleBaseListResult unwraps a list reply, while getProductDetail uses handleBaseResult
        // for a single object.
        RetrofitUtil.getDefault().getReturnProduct(ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.<ProductBean>handleBaseListResult(ProductBean.class))
                .compose(RxSchedulerHepler.<List<ProductBean>>io_main())
                .compose(getView().<List<ProductBean>>bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<List<ProductBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(List<ProductBean> list) {
                        getView().loadProductInfo(list);
                    }
                });
    }

    @Override
    public void getProductDetail(int return_type, String product_itemnumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("return_type", return_type);
        // The product is chosen by product_itemnumber, together with the same return_type used in
        // the search.
        map.put("product_itemnumber", product_itemnumber);
        RetrofitUtil.getDefault().getReturnProductDetail(ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.<ReturnProductBean>handleBaseResult(ReturnProductBean.class))
                .compose(RxSchedulerHepler.<ReturnProductBean>io_main())
                .compose(getView().<ReturnProductBean>bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<ReturnProductBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(ReturnProductBean data) {
                        getView().returnProductDetail(data);
                    }
                });
    }
}
