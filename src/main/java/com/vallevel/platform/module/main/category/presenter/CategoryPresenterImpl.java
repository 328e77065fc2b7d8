/*
 * Loads the category screen's data and manages its group and key filters. getGroupList fetches
 * groups and attaches each group's keys as sub items, and getAdData fetches the ads.
 * getProductData starts a product search and keeps its json and sort, so getMoreProductData can
 * fetch the following pages of ten. Every request is bound to the view's life and registered
 * through addDisposable. The three check methods set the checked flags in the view's flat list of
 * groups and keys.
 */
package com.vallevel.platform.module.main.category.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.category.AdItemBean;
import com.vallevel.platform.bean.main.category.ProductGroupBean;
import com.vallevel.platform.bean.main.category.ProductKeyBean;
import com.vallevel.platform.module.main.category.contract.CategoryContract;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryPresenterImpl extends BasePresenter<CategoryContract.View> implements CategoryContract.Presenter {

    /**
     * The json and sort of the last getProductData call, reused for every later page.
     */
    private String json;
    private String sort;
    /**
     * The last page loaded; it rises only when the next page arrives, so a failed page is asked
     * for again.
     */
    private int pageIndex = 1;

    public CategoryPresenterImpl(CategoryContract.View view) {
        super(view);
    }

    @Override
    public void getGroupList(boolean isRefresh) {
        RetrofitUtil.getDefault().getProductGroupList(ParamsUtil.getMapRequest(new HashMap<>()))
                .compose(RxResultCompat.handleBaseListResult(ProductGroupBean.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<ProductGroupBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().loadGroupError();
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(List<ProductGroupBean> groups) {
                        // The keys of each group become its sub items, expanded under it when it is picked.
                        for (ProductGroupBean group : groups) {
                            // A group without keys gets no sub items.
                            if (group.getChlidren() == null) continue;
                            for (ProductKeyBean key : group.getChlidren()) {
                                // The parent id lets the check methods match a key to its group.
                                key.setParentId(group.getId());
                                group.addSubItem(key);
                            }
                        }
                        getView().loadGroupList(groups);
                    }
                });
    }

    @Override
    public void getAdData() {
        RetrofitUtil.getDefault().getCategoryAdList(ParamsUtil.getMapRequest(new HashMap<>()))
                .compose(RxResultCompat.handleBaseListResult(AdItemBean.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<AdItemBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        // A failure gives the view null instead of a message.
                        getView().loadAdData(null);
                    }

                    @Override
                    public void _onNext(List<AdItemBean> ads) {
                        getView().loadAdData(ads);
                    }
                });
    }

    @Override
    public void getProductData(String json, String sort) {
        this.json = json;
        this.sort = sort;
        // A new search starts again from page one.
        pageIndex = 1;
        RetrofitUtil.getDefault().getProductList(ParamsUtil.getMapRequest(params(1)))
                .compose(RxResultCompat.handleBaseListResult(ProductBean.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> {
                    // The progress shows on subscribe, and doFinally hides it after either success
                    // or error.
                    getView().showProgress();
                    addDisposable(disposable);
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<List<ProductBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(List<ProductBean> list) {
                        getView().loadProductData(list);
                    }
                });
    }

    @Override
    public void getMoreProductData() {
        // Asks for the page after the last one loaded, for example page 3 once pages 1 and 2 are
        // shown.
        RetrofitUtil.getDefault().getProductList(ParamsUtil.getMapRequest(params(pageIndex + 1)))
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
                        // Counted only after the page has arrived.
                        pageIndex++;
                        getView().loadProductMoreData(list);
                    }
                });
    }

    private Map<String, Object> params(int page) {
        Map<String, Object> map = new HashMap<>();
        // A null json is sent as an empty string; sort is sent as given, including null.
        map.put("params", json == null ? "" : json);
        map.put("sort", sort);
        map.put("pageIndex", page);
        // Each page holds ten products.
        map.put("pageSize", 10);
        return map;
    }

    /** The key at position is the only checked key; its group is the only checked group. */
    @Override
    public void checkParamsList(List<MultiItemEntity> list, int position, boolean checked) {
        // The item at position must be a key; a group there throws ClassCastException.
        ProductKeyBean picked = (ProductKeyBean) list.get(position);
        for (MultiItemEntity item : list) {
            // Every other key is cleared, while the picked key's own flag is left to the caller.
            // Picking a key of group 5 with checked true marks group 5 and clears every other
            // group; with checked false, every group is cleared.
            if (item instanceof ProductKeyBean && item != picked) {
                ((ProductKeyBean) item).setChecked(false);
            } else if (item instanceof ProductGroupBean) {
                ((ProductGroupBean) item).setChecked(checked && ((ProductGroupBean) item).getId() == picked.getParentId());
            }
        }
    }

    /** A picked group searches its first key, so that key is shown checked and no other. */
    @Override
    public void checkParentParamsList(List<MultiItemEntity> list, int parentId, boolean checked) {
        // first turns false at the first key of the matching group, so only that key can be
        // checked. If group 2's keys stand at positions 3 and 4, only key 3 ends up checked. Keys
        // of other groups are cleared, checked false clears every key, and group flags are not
        // touched.
        boolean first = true;
        for (MultiItemEntity item : list) {
            if (item instanceof ProductKeyBean) {
                ProductKeyBean key = (ProductKeyBean) item;
                key.setChecked(checked && first && key.getParentId() == parentId);
                if (key.getParentId() == parentId) first = false;
            }
        }
    }

    @Override
    public void cleanParamsList(List<MultiItemEntity> list) {
        // Clears the flag of every group and key, and leaves items of any other type alone.
        for (MultiItemEntity item : list) {
            if (item instanceof ProductKeyBean) {
                ((ProductKeyBean) item).setChecked(false);
            } else if (item instanceof ProductGroupBean) {
                ((ProductGroupBean) item).setChecked(false);
            }
        }
    }
}
