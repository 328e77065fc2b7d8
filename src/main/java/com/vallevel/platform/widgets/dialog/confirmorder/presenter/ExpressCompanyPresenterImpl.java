/*
 * Runs the express company request for the view. getData asks the model for the Observable and
 * applies the schedulers from RxSchedulerHepler.io_main. It shows progress on subscribe and hides
 * it when the stream ends. The view then receives either the list or an error message.
 */
package com.vallevel.platform.widgets.dialog.confirmorder.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RxSchedulerHepler;
import com.vallevel.platform.widgets.dialog.confirmorder.contract.ExpressCompanyContract;
import com.vallevel.platform.widgets.dialog.confirmorder.model.ExpressCompanyModelImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ExpressCompanyPresenterImpl extends BasePresenter<ExpressCompanyContract.View> implements ExpressCompanyContract.Presenter {
    /**
     * Created in the constructor, so each presenter owns its own model instance.
     */
    private ExpressCompanyContract.Model model;

    public ExpressCompanyPresenterImpl(ExpressCompanyContract.View view) {
        super(view);
        model = new ExpressCompanyModelImpl();
    }

    @Override
    public void getData(long warehouseId, int type) {
        // The subscription goes to addDisposable as soon as it exists, and progress is shown at
        // that same moment, before any data arrives.
        model.getExpressCompany(warehouseId, type).compose(RxSchedulerHepler.io_main()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
                getView().showProgress();
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                getView().hideProgress();
            }
        }).subscribe(new MySubscriber<List<ExpressCompanyBean>>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable t) {
                // Only the message of the wrapped error reaches the view; loadExpressCompany is
                // not called in this case.
                getView().showMessage(t.message);
            }

            @Override
            public void _onNext(List<ExpressCompanyBean> expressCompanyBeans) {
                LogUtils.e(expressCompanyBeans);
                getView().loadExpressCompany(expressCompanyBeans);
            }
        });
    }
}
