/*
 * Connects the news detail View to its Model. Each View request starts a Model call, which is
 * bound to the View's lifecycle through bindToLife. Each outcome is routed back: data to the
 * View's load methods, and failures to showMessage.
 */
package com.vallevel.platform.module.main.news.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.news.NewsDetailBean;
import com.vallevel.platform.module.main.news.contract.NewsDetailContract;
import com.vallevel.platform.module.main.news.model.NewsDetailModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

public class NewsDetailPresenter extends BasePresenter<NewsDetailContract.View> implements NewsDetailContract.Presenter {
    /**
     * One model per presenter, so both calls share the model's single parameter map.
     */
    private NewsDetailModelImpl model = new NewsDetailModelImpl();

    public NewsDetailPresenter(NewsDetailContract.View view) {
        super(view);
    }

    @Override
    public void getNewsDetail(long newsId) {
        // bindToLife is composed before subscribe, so the View must still be attached whenever
        // this is called.
        model.getNewsDetail(newsId).compose(getView().bindToLife()).subscribe(new MySubscriber<NewsDetailBean>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                // On failure the user sees only the error message, and loadNewsDetail is not
                // called.
                getView().showMessage(throwable.message);
            }

            @Override
            public void _onNext(NewsDetailBean newsDetailBean) {
                getView().loadNewsDetail(newsDetailBean);
            }
        });
    }

    @Override
    public void newsLike(long newsId) {
        model.newsLike(newsId).compose(getView().bindToLife()).subscribe(new MySubscriber<String>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().showMessage(throwable.message);
            }

            @Override
            public void _onNext(String s) {
                // The String the server returns for a like is ignored; the View learns only that
                // the call emitted.
                getView().loadNewsLike();
            }
        });
    }
}
