/*
 * Drives one supplement sheet: getData starts over from page 1, getMoreData asks for the page held
 * in pageIndex, and both advance it only when a page arrives. deleteProduct removes an item
 * through the sheet's model, and cancelColl removes a collected item through CollectionModelImpl.
 * Both report back through removeRow, and every subscription is registered with the base
 * presenter.
 */
package com.vallevel.platform.module.main.home.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.home.supplement.SupplementProductBean;
import com.vallevel.platform.model.main.my.CollectionModelImpl;
import com.vallevel.platform.module.main.home.contract.SupplementSheetContract;
import com.vallevel.platform.module.main.home.model.SupplementSheetModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.Observable;
import java.util.List;

public class SupplementSheetPresenterImpl extends BasePresenter<SupplementSheetContract.View> implements SupplementSheetContract.Presenter {

    private final SupplementSheetContract.SupplementModel model = new SupplementSheetModelImpl();
    /**
     * The next page to request, not the last page loaded: after getData succeeds it is 2.
     */
    private int pageIndex = 1;

    public SupplementSheetPresenterImpl(SupplementSheetContract.View view) {
        super(view);
    }

    @Override
    public void getData(int type) {
        // Example: getData asks for page 1 and success makes pageIndex 2; getMoreData then asks
        // for 2 and success makes it 3. If the first page fails, pageIndex stays 1, so a later
        // getMoreData asks for page 1 again and appends it.
        pageIndex = 1;
        model.getSupplementProductList(type, pageIndex)
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<SupplementProductBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().loadListDataError();
                        // A failed first page gets both the list error state and the server's
                        // message.
                        getView().showError(ex.responseMessage);
                    }

                    @Override
                    public void _onNext(List<SupplementProductBean> list) {
                        pageIndex++;
                        getView().loadDataList(list);
                        getView().showContent();
                    }
                });
    }

    @Override
    public void getMoreData(int type) {
        model.getSupplementProductList(type, pageIndex)
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<SupplementProductBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        // A failed load-more leaves pageIndex as it was, so the next call retries
                        // the same page.
                        getView().loadMoreDataError();
                    }

                    @Override
                    public void _onNext(List<SupplementProductBean> list) {
                        pageIndex++;
                        getView().loadMoreDataList(list);
                    }
                });
    }

    @Override
    public void deleteProduct(int type, String itemNumber) {
        removeRow(model.deleteSupplementProduct(type, itemNumber));
    }

    @Override
    public void cancelColl(String itemNumber) {
        // The type plays no part here; the item is removed from the collection, and each call
        // creates a new CollectionModelImpl.
        removeRow(new CollectionModelImpl().cancelCollection(itemNumber));
    }

    /** Either removal: the row goes on success, the server's message shows on failure. */
    private void removeRow(Observable<?> removal) {
        removal.doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().showMessage(ex.responseMessage);
                    }

                    @Override
                    public void _onNext(Object o) {
                        // No item number reaches the view, so the view has to know which row it
                        // asked to remove.
                        getView().deleteProductSuccess();
                    }
                });
    }
}
