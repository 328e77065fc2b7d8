/*
 * Loads the auth state and the account details together and hands the view one AuthAccountBean
 * with the state stored inside it. Results reach the view on the main thread and follow its
 * lifecycle; any failure only shows the error message.
 */
package com.vallevel.platform.module.main.my.account.presenter;

import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.module.main.my.account.AuthContract;
import com.vallevel.platform.module.main.my.account.AuthInfoContract;
import com.vallevel.platform.module.main.my.account.model.AuthModelImpl;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class AuthPresenterImpl extends BaseRxBusPresenter<AuthContract.View> implements AuthContract.Presenter {
    private AuthInfoContract.AuthInfoModel model = new AuthModelImpl();

    public AuthPresenterImpl(AuthContract.View view) {
        super(view);
    }

    @Override
    public void checkAuth() {
        // zip subscribes to both requests and waits for both results. The state is written into
        // the bean through setLocal_auth_type and read back when the bean reaches the view. If
        // either request fails the whole zip fails, so the view never gets a partial result.
        Observable.zip(model.checkAuthAccount(), model.getAuthAccount(),
                new BiFunction<Integer, AuthAccountBean, AuthAccountBean>() {
                    @Override
                    public AuthAccountBean apply(Integer state, AuthAccountBean bean) throws Exception {
                        bean.setLocal_auth_type(state);
                        return bean;
                    }
                })
                .compose(RxSchedulerHepler.<AuthAccountBean>io_main())
                .compose(getView().<AuthAccountBean>bindToLife())
                .subscribe(new MySubscriber<AuthAccountBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(AuthAccountBean bean) {
                        getView().authSuccess(bean, bean.getLocal_auth_type());
                    }
                });
    }
}
