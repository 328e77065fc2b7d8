/*
 * Loads news pages through NewsModelImpl and tells the view at what item count to stop loading
 * more. loaded keeps a running total of items across pages and resets when page 1 is requested, so
 * pages must be asked for in order starting at 1. Errors only show their message and leave the
 * count as it was.
 */
package com.vallevel.platform.module.main.news.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.news.NewsListBean;
import com.vallevel.platform.module.main.news.contract.NewsContract;
import com.vallevel.platform.module.main.news.model.NewsModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.util.List;

public class NewsPresenter extends BasePresenter<NewsContract.NewsView> implements NewsContract.Presenter {
    private NewsModelImpl model = new NewsModelImpl();
    /**
     * Items received so far in the current run of pages.
     */
    private int loaded;

    public NewsPresenter(NewsContract.NewsView view) {
        super(view);
    }

    /** The screen stops loading more once its item count equals the second argument of loadNewsData. */
    @Override
    public void getNewsInfo(final int pageIndex) {
        model.getNewsList(pageIndex).compose(getView().<List<NewsListBean>>bindToLife()).subscribe(new MySubscriber<List<NewsListBean>>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().showMessage(throwable.message);
            }

            @Override
            public void _onNext(List<NewsListBean> list) {
                // Example: page 1 brings 10 items, so loaded becomes 10; page 2 then brings 4, so
                // loaded becomes 14.
                loaded = (pageIndex == 1 ? 0 : loaded) + list.size();
                // A full page of 10 passes Integer.MAX_VALUE, so the view never reaches its stop
                // count. A short page of 4 passes 14, the number of items shown, so loading stops.
                // An empty page passes the total unchanged.
                getView().loadNewsData(list, list.size() < NewsModelImpl.PAGE_SIZE ? loaded : Integer.MAX_VALUE);
            }
        });
    }
}
