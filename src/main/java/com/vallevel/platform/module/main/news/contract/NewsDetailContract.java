/*
 * Defines the news detail screen's roles: a Model returning Observables that fetch or like a news
 * item by id, a View that shows results, and a Presenter bound to that View.
 */
package com.vallevel.platform.module.main.news.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.news.NewsDetailBean;

import io.reactivex.Observable;

public interface NewsDetailContract {
    interface Model {
        Observable<NewsDetailBean> getNewsDetail(long newsId);

        Observable<String> newsLike(long newsId);
    }

    interface View extends IBaseView {
        void loadNewsDetail(NewsDetailBean newsDetailBean);

        /**
         * Takes no argument, because the Presenter calls it once the like call emits and drops the
         * emitted String.
         */
        void loadNewsLike();
    }

    interface Presenter extends IBasePresenter<View> {
        void getNewsDetail(long newsId);

        void newsLike(long newsId);
    }


}
