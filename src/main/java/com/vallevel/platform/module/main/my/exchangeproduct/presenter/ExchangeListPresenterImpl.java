/*
 * Loads the return list page by page for one status type. getReturnList restarts at page 1 and
 * passes the result to loadDataList. getReturnMoreList asks for the next page and passes it to
 * loadMoreDataList. Both share pageIndex, bind to the view's lifecycle and register their
 * subscription with the base presenter.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.presenter;

import com.vallevel.platform.bean.main.my.exchange.ReturnItemBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ExchangeListContract;
import com.vallevel.platform.module.main.my.exchangeproduct.model.ExchangeListModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ExchangeListPresenterImpl extends BaseRxBusPresenter<ExchangeListContract.View> implements ExchangeListContract.Presenter {

    /**
     * Last page requested. It starts at 1, is reset by getReturnList and is advanced by
     * getReturnMoreList.
     */
    private int pageIndex = 1;
    private ExchangeListContract.Model model;

    public ExchangeListPresenterImpl(ExchangeListContract.View view) {
        super(view);
        model = new ExchangeListModelImpl();
    }


    @Override
    public void getReturnList(int status_type,final boolean isRefresh) {
        // Reset before every first-page load. After two load-mores the index is 3, so a refresh
        // asks for page 1 and the next load-more asks for page 2.
        pageIndex = 1;
        model.getReturnData(status_type,pageIndex)
                .compose(getView().<List<ReturnItemBean>>bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        if (!isRefresh) {
                            getView().showLoading();
                        }
                    }
                })
                .subscribe(new MySubscriber<List<ReturnItemBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        // loadListDataError runs in both cases, while the error view with the
                        // response message appears only when the call was not a refresh.
                        getView().loadListDataError();
                        if (!isRefresh) {
                            getView().showError(e.responseMessage);
                        }
                    }

                    @Override
                    public void _onNext(List<ReturnItemBean> list) {
                        // showContent follows every successful first-page load, even when the list
                        // is empty.
                        getView().loadDataList(list);
                        getView().showContent();
                    }

                });

    }

    @Override
    public void getReturnMoreList(int status_type) {
        // Pre-increment: the counter moves to the next page before the request is sent, and it
        // moves back if the request fails so a retry asks for the same page.
        model.getReturnData(status_type, ++pageIndex)
                .compose(getView().<List<ReturnItemBean>>bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // A load-more shows no loading view, and its only feedback is
                        // loadMoreDataList or loadMoreDataError.
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<List<ReturnItemBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        pageIndex--;
                        getView().loadMoreDataError();
                    }

                    @Override
                    public void _onNext(List<ReturnItemBean> list) {
                        getView().loadMoreDataList(list);
                    }

                });
    }
}
