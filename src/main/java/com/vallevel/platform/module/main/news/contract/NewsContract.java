/*
 * Ties the news list together: the presenter's getNewsInfo asks the model for one page by index.
 * The view receives that page with a second number, which the presenter fills as the item count at
 * which loading more stops.
 */
package com.vallevel.platform.module.main.news.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.news.NewsListBean;

import io.reactivex.Observable;

import java.util.List;

public interface NewsContract {
    interface Model {
        Observable<List<NewsListBean>> getNewsList(int pageIndex);
    }

    interface NewsView extends IBaseView {
        void loadNewsData(List<NewsListBean> result, int totalPage);
    }

    interface Presenter extends IBasePresenter<NewsView> {
        void getNewsInfo(int pageIndex);
    }
}
