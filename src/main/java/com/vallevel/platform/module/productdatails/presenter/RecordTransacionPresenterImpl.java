/*
 * Fetches one page of trade records by item number and page index from RecordTransacionModelImpl
 * and hands the bean to the view. The loading indicator appears when the request is subscribed. It
 * is hidden before either the data or the error message reaches the view.
 */
package com.vallevel.platform.module.productdatails.presenter;

import com.vallevel.platform.bean.product.TradingRecodesBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.productdatails.contract.RecordTransactionContract;
import com.vallevel.platform.module.productdatails.model.RecordTransacionModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

/** Loads a page of trade records, with the wait dialog shown while it loads. */
public class RecordTransacionPresenterImpl extends BaseRxBusPresenter<RecordTransactionContract.View> implements RecordTransactionContract.Presenter {

    private RecordTransactionContract.Model model;

    public RecordTransacionPresenterImpl(RecordTransactionContract.View view) {
        super(view);
        model = new RecordTransacionModelImpl();
    }

    @Override
    public void getRecordTransation(String itemnumber, int index) {
        model.getRecordTransacionInfo(itemnumber, index)
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showSkuLoading();
                })
                .subscribe(new MySubscriber<TradingRecodesBean>() {
                    @Override
                    public void _onNext(TradingRecodesBean bean) {
                        getView().hideHideLoading();
                        getView().loadRecordTransactionData(bean);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        // Hides the indicator on failure too, before the message is shown.
                        getView().hideHideLoading();
                        getView().showMessage(e.message);
                    }
                });
    }
}
