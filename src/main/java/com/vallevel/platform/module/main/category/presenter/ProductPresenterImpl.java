/*
 * Loads the product list for a category or a search in pages of ten. getData always asks for page
 * 1 and, on success, sets pageIndex back to 1. getMoreData asks for the page after pageIndex and
 * advances it only on success, so a failed load-more retries the same page. Both methods build
 * their query through params and unwrap the response into ProductBean lists. They switch to the
 * main thread, follow the view's lifecycle and register their subscription with the base
 * presenter.
 */
package com.vallevel.platform.module.main.category.presenter;

import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.category.contract.ProductListContract;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPresenterImpl extends BaseRxBusPresenter<ProductListContract.View> implements ProductListContract.Presenter {

    /**
     * The last page that loaded successfully; it is 1 after any successful first-page load.
     */
    private int pageIndex = 1;

    public ProductPresenterImpl(ProductListContract.View view) {
        super(view);
    }

    /** A refresh keeps the list on screen; any other first-page load shows the loading state. */
    @Override
    public void getData(boolean isRefresh, String sort, String keyword, Map<String, Object> otherSearchMap, boolean isSearchPage) {
        // The page is fixed at 1 here, whatever pageIndex holds, so a refresh after scrolling
        // starts over.
        RetrofitUtil.getDefault().getProductList(ParamsUtil.getMapRequest(params(1, sort, keyword, otherSearchMap, isSearchPage)))
                .compose(RxResultCompat.handleBaseListResult(ProductBean.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> {
                    if (!isRefresh) getView().showProgress();
                    addDisposable(disposable);
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<List<ProductBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().loadListDataError();
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(List<ProductBean> list) {
                        pageIndex = 1;
                        getView().loadDataList(list);
                        // The list goes to the view before the state is chosen, and an empty first
                        // page switches to the empty state instead of the content.
                        if (list.isEmpty()) {
                            getView().showEmpty("");
                        } else {
                            getView().showContent();
                        }
                    }
                });
    }

    @Override
    public void getMoreData(String sort, String keyword, Map<String, Object> otherSearchMap, boolean isSearchPage) {
        // Example: after a first page pageIndex is 1, so this asks for page 2; success makes it 2
        // and the next call asks for 3. Unlike getData, no progress is shown and a failure shows
        // no message.
        RetrofitUtil.getDefault().getProductList(ParamsUtil.getMapRequest(params(pageIndex + 1, sort, keyword, otherSearchMap, isSearchPage)))
                .compose(RxResultCompat.handleBaseListResult(ProductBean.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<ProductBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().loadMoreDataError();
                    }

                    @Override
                    public void _onNext(List<ProductBean> list) {
                        pageIndex++;
                        getView().loadMoreDataList(list);
                    }
                });
    }

    private Map<String, Object> params(int page, String sort, String keyword, Map<String, Object> otherSearchMap, boolean isSearchPage) {
        // The extra search fields are copied first, so the fixed keys below override any entries
        // with the same name and the caller's map is left unchanged; a null map throws here.
        Map<String, Object> map = new HashMap<>(otherSearchMap);
        map.put("keyword", keyword);
        map.put("sort", sort);
        map.put("is_search_page", isSearchPage ? 1 : 0);
        map.put("pageIndex", page);
        map.put("pageSize", 10);
        return map;
    }
}
