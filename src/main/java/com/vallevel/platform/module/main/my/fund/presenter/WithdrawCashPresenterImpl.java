/*
 * Backs the withdraw-cash screen. getData loads the account balance and the bank-card list for
 * display, and withdrawCash submits a withdrawal. getData reuses the fund and bank-card models,
 * running their requests one after the other through concat and sorting the emitted items by type.
 * withdrawCash builds the request parameters itself, hashes the pay password and calls the
 * Retrofit service directly, then reports success or an error message to the view.
 */
package com.vallevel.platform.module.main.my.fund.presenter;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.module.main.my.fund.contract.BankCardListContract;
import com.vallevel.platform.module.main.my.fund.contract.FundContract;
import com.vallevel.platform.module.main.my.fund.contract.WithdrawCashContract;
import com.vallevel.platform.module.main.my.fund.model.BankCardModelImpl;
import com.vallevel.platform.module.main.my.fund.model.FundModelImpl;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawCashPresenterImpl extends BasePresenter<WithdrawCashContract.View> implements WithdrawCashContract.Presenter {

    private BankCardListContract.BankCardListModel bankcardModel;
    private FundContract.FundModel fundModel;

    public WithdrawCashPresenterImpl(WithdrawCashContract.View view) {
        super(view);
        bankcardModel = new BankCardModelImpl();
        fundModel = new FundModelImpl();
    }

    @Override
    public void getData() {
        // concat fetches the balance first and the card list only after it completes, so
        // loadWithCashData precedes loadBankCardData, and a failed balance request means the card
        // list is never requested.
        Observable.concat(fundModel.getAccountAmount(), bankcardModel.getBankCardList())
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
                        // Runs after completion, error or disposal, matching the showProgress call
                        // in doOnSubscribe.
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void onComplete() {
                        // Completion needs no view call of its own because doFinally already hides
                        // the progress indicator.
                        super.onComplete();
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(Object o) {
                        if (o instanceof AccountBean) {
                            getView().loadWithCashData((AccountBean) o);
                        } else if (o instanceof List) {
                            getView().loadBankCardData((List) o);
                        }
                    }
                });

    }

    @Override
    public void withdrawCash(String extract_money, int bind_type, String extract_card, String pay_password, String verify_code, String remark) {
        Map<String, Object> map = new HashMap<>();
        Observable observable;
        map.clear();
        map.put("extract_money", extract_money);
        map.put("bind_type", bind_type);
        // The extract_card argument is sent under the key bank_card.
        map.put("bank_card", extract_card);
        // The pay password is sent only as its MD5 hex digest, forced to lower case.
        map.put("pay_password", EncryptUtils.encryptMD5ToString(pay_password).toLowerCase());
        map.put("verify_code", verify_code);
        // remark is optional: a null or empty value leaves the key out of the request instead of
        // sending an empty field.
        if (!StringUtils.isEmpty(remark)) {
            map.put("remark", remark);
        }
        // The request goes straight to the Retrofit service instead of through a model. Unlike
        // getData, it is not bound to the view lifetime, not registered with addDisposable and
        // shows no progress indicator.
        observable = RetrofitUtil.getDefault().withdrawCash(ParamsUtil.getMapRequest(map));
        observable.compose(RxResultCompat.handleResult())
                .compose(RxSchedulerHepler.io_main())
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(Object objectApiResult) {
                        // Any emitted result counts as a successful withdrawal; its content is not
                        // inspected.
                        getView().withdrawCashSuccess();
                    }
                });
    }

}
