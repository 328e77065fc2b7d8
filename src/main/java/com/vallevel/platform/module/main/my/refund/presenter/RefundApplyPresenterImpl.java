/*
 * Loads the refundable products of an order by posting getRefundApplyData through the generic post
 * endpoint. The reply is unwrapped as a list of RefundInfoBean and handed to the View, or an error
 * is signalled.
 */
package com.vallevel.platform.module.main.my.refund.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.refund.RefundInfoBean;
import com.vallevel.platform.module.main.my.refund.contract.RefundApplyContract;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundApplyPresenterImpl extends BasePresenter<RefundApplyContract.View> implements RefundApplyContract.Presenter {

    public RefundApplyPresenterImpl(RefundApplyContract.View view) {
        super(view);
    }

    @Override
    public void getRefundApplydata(String order_number) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_number", order_number);
        RetrofitUtil.getDefault().post("getRefundApplyData", ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.handleBaseListResult(RefundInfoBean.class))
                .compose(RxSchedulerHepler.<List<RefundInfoBean>>io_main())
                .doOnSubscribe(disposable -> {
                    // addDisposable ties the request to the presenter's disposables, and
                    // showLoading runs as soon as the request is subscribed.
                    addDisposable(disposable);
                    getView().showLoading();
                })
                .subscribe(new MySubscriber<List<RefundInfoBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // The exception itself is dropped here; the View only learns that loading
                        // failed.
                        getView().loadRefundError();
                    }

                    @Override
                    public void _onNext(List<RefundInfoBean> list) {
                        // The list goes to the View unchanged; building adapter rows from it is
                        // left to the caller, for example through RefundLogic.initRefundApplyData.
                        getView().loadRefundData(list);
                    }
                });
    }
}
