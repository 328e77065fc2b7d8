/*
 * Drives the paged pre-order list. getPreList reloads from page 1, getMorePreList fetches the next
 * page, and cancelPreOrder reuses the detail model's cancel request. pageIndex is the state shared
 * by the two list calls, so a load-more after a refresh continues from page 2.
 */
package com.vallevel.platform.module.main.my.preorder.presenter;

import com.vallevel.platform.bean.main.my.preorder.PreOrderListBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.my.preorder.contract.PreDetailContract;
import com.vallevel.platform.module.main.my.preorder.contract.PreOrderListContract;
import com.vallevel.platform.module.main.my.preorder.model.PreOrderDetailModelImpl;
import com.vallevel.platform.module.main.my.preorder.model.PreOrderListModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.util.List;

public class PreOrderListPresenterImpl extends BaseRxBusPresenter<PreOrderListContract.View> implements
        PreOrderListContract.Presenter {

    /**
     * This is the last page requested. getPreList resets it to 1, getMorePreList advances it, and
     * it steps back when a load-more fails.
     */
    private int pageIndex = 1;
    private PreOrderListContract.Model preOrderListModel;
    private PreDetailContract.Model preOrderDetailModel;

    public PreOrderListPresenterImpl(PreOrderListContract.View view) {
        super(view);
        preOrderListModel = new PreOrderListModelImpl();
        preOrderDetailModel = new PreOrderDetailModelImpl();
    }

    @Override
    public void getPreList(boolean isRefresh, int states, int preOrderType, String order_number) {
        // A refresh or a new filter therefore always starts again from page 1, whatever pages were
        // loaded before.
        pageIndex = 1;
        preOrderListModel.getListData(pageIndex, states, preOrderType, order_number)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    // isRefresh only decides whether the progress indicator appears. hideProgress
                    // in doFinally runs either way.
                    if (isRefresh)
                        getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<List<PreOrderListBean>>() {

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // A failed first load leaves pageIndex at 1.
                        getView().loadListDataError();
                    }

                    @Override
                    public void _onNext(List<PreOrderListBean> list) {
                        getView().loadDataList(list);
                    }
                });
    }

    @Override
    public void getMorePreList(int states, int preOrderType, String order_number) {

        // pageIndex is advanced before the request and moved back if it fails, so each load-more
        // asks for the page after the last one loaded.
        preOrderListModel.getListData(++pageIndex, states, preOrderType, order_number)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<List<PreOrderListBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // For example, after pages 1 and 2 a failed request for page 3 sets this
                        // back to 2, so the next try asks for page 3 again.
                        pageIndex--;
                        getView().loadMoreDataError();
                    }

                    @Override
                    public void _onNext(List<PreOrderListBean> list) {
                        getView().loadMoreDataList(list);
                    }
                });

    }

    @Override
    public void cancelPreOrder(String pre_order_number, String number, String itemnumber) {
        // Cancelling from the list uses the same detail-model request and the same progress and
        // message handling as the detail screen.
        preOrderDetailModel.cancelPreOrder(pre_order_number, number, itemnumber)
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<String>() {

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String result) {
                        // Nothing in this class reloads the list after a cancel; only the view's
                        // cancelPreOrderSuccess is called.
                        getView().cancelPreOrderSuccess();
                    }
                });
    }

}
