/*
 * Keeps index as the next page to request: a refresh resets it to 1, and every successful load
 * advances it. The value of index when the response arrives decides whether a result or error goes
 * to the first-page or the load-more callbacks. All subscriptions follow the view's lifecycle and
 * are registered with the base presenter.
 */
package com.vallevel.platform.module.main.my;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.CollectionBean;
import com.vallevel.platform.model.main.my.CollectionModelImpl;
import com.vallevel.platform.module.main.my.contract.CollectionContract;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.util.List;

/**
 * Loads the collections page by page (from 1) and removes one on request.
 */
public class CollectionPresenterImpl extends BasePresenter<CollectionContract.View> implements CollectionContract.Presenter {
    private CollectionContract.Model model = new CollectionModelImpl();
    /**
     * The next page to request, starting from 1.
     */
    private int index = 1;

    public CollectionPresenterImpl(CollectionContract.View view) {
        super(view);
    }

    @Override
    public void getCollectionList(boolean isRefresh) {
        if (isRefresh) {
            index = 1;
        }
        model.getCollectionList(index)
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<CollectionBean>>() {
                    @Override
                    public void _onNext(List<CollectionBean> list) {
                        // Example: a refresh asks for page 1, delivers it through loadDataList and
                        // leaves index at 2; the next load-more asks for page 2, appends it and
                        // leaves index at 3. If the first page failed, index is still 1, so a
                        // load-more also asks for page 1 and replaces the list.
                        if (index == 1) {
                            getView().loadDataList(list);
                        } else {
                            getView().loadMoreDataList(list);
                        }
                        index++;
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        // Same check as on success: while index is still 1, the failure is shown
                        // as a first-page error, even for a load-more call.
                        if (index == 1) {
                            getView().loadListDataError();
                        } else {
                            getView().loadMoreDataError();
                        }
                        getView().showMessage(e.message);
                    }
                });
    }

    @Override
    public void cancelCollection(String itemnumber, int position) {
        model.cancelCollection(itemnumber)
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onNext(Object o) {
                        // position is passed back unchanged so the view removes the row it asked
                        // about.
                        getView().loadCancelCollection(position);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }
                });
    }
}
