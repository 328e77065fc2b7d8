/*
 * Connects the bank-card list view to two models created in the constructor, one for listing and
 * unbinding cards and one for account authorization. Each public method subscribes to a model
 * Observable, registers the subscription through addDisposable, binds it to the view lifetime and
 * routes the MySubscriber callbacks to view methods. checkAuth merges two auth requests into one
 * bean before deciding, while getData and unbindBankCard pass their results straight to the view.
 * Failures reach the view as messages, except in getData, which calls loadListDataError instead.
 */
package com.vallevel.platform.module.main.my.fund.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.bean.main.my.fund.BankCardBean;
import com.vallevel.platform.module.main.my.account.AuthInfoContract;
import com.vallevel.platform.module.main.my.account.model.AuthModelImpl;
import com.vallevel.platform.module.main.my.fund.contract.BankCardListContract;
import com.vallevel.platform.module.main.my.fund.model.BankCardModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.List;

public class BankCardListPresenterImpl extends BasePresenter<BankCardListContract.View> implements BankCardListContract.Presenter {

    /**
     * Card list and unbind requests; the same model type is reused by the withdraw-cash presenter.
     */
    private BankCardListContract.BankCardListModel bankCardListModel;
    private AuthInfoContract.AuthInfoModel authInfoModel;

    public BankCardListPresenterImpl(BankCardListContract.View view) {
        super(view);
        bankCardListModel = new BankCardModelImpl();
        authInfoModel = new AuthModelImpl();
    }

    @Override
    public void checkAuth(int type) {
        // zip waits for one item from each auth request and pairs them, storing the
        // checkAuthAccount Integer on the getAuthAccount bean as local_auth_type so that _onNext
        // sees both in one object; if either source fails, zip fails and _onError runs.
        Observable.zip(authInfoModel.checkAuthAccount(), authInfoModel.getAuthAccount(),
                new BiFunction<Integer, AuthAccountBean, AuthAccountBean>() {
                    @Override
                    public AuthAccountBean apply(Integer integer, AuthAccountBean bean) throws Exception {
                        bean.setLocal_auth_type(integer);
                        return bean;
                    }
                })
                .compose(getView().bindToLife())
                .compose(RxSchedulerHepler.<AuthAccountBean>io_main())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // showProgress here is paired with hideProgress in doFinally, which runs
                        // after success, error or disposal, so the indicator is cleared on every
                        // exit path.
                        addDisposable(disposable);
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<AuthAccountBean>() {
                    @Override
                    public void _onNext(AuthAccountBean bean) {
                        int local_auth_type = bean.getLocal_auth_type();
                        // Only a local_auth_type of exactly 3 passes; any other value, for example
                        // 2, goes to checkAuthFaild.
                        if (local_auth_type == 3) {
                            getView().checkAuthSuccess(type, bean);
                        } else {
                            getView().checkAuthFaild();
                        }
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Errors are both logged and shown to the user.
                        LogUtils.e(throwable.message);
                        getView().showMessage(throwable.message);
                    }
                });
    }


    @Override
    public void unbindBankCard(String mPassword, String pureCardNo) {
        // No scheduler transformer is composed here, unlike checkAuth, so the callbacks run on
        // whatever thread the model's Observable delivers on.
        bankCardListModel.unbindBankCard(mPassword, pureCardNo)
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        LogUtils.e(throwable.message);
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(Object o) {
                        // Any emitted item counts as success; its content is not inspected.
                        getView().unBindSuccess();
                    }
                });
    }

    @Override
    public void getData() {
        // This load shows no progress indicator, unlike the other two methods.
        bankCardListModel.getBankCardList()
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<List<BankCardBean>>() {

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        // A failure switches the list to its error state instead of showing a
                        // message.
                        getView().loadListDataError();
                    }

                    @Override
                    public void _onNext(List<BankCardBean> bankCardBeans) {
                        // An empty list (size 0) shows the empty-content view instead of calling
                        // loadBankData.
                        if (bankCardBeans.size() > 0) {
                            getView().loadBankData(bankCardBeans);
                        } else {
                            getView().showEmptyContent();
                        }
                    }
                });
    }
}
