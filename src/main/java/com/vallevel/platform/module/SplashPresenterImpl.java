/*
 * Fetches the server's date during the splash and records its difference from the device clock for
 * the logging agent. getSystemTime maps the returned date string to a span and passes it to
 * TkLogAgent.setTimeSpan. Errors are dropped, so a failed request simply skips the update.
 */
package com.vallevel.platform.module;

import com.blankj.utilcode.util.TimeUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.login.contract.LoginContract;
import com.vallevel.platform.module.login.model.LoginModelImpl;
import com.vallevel.platform.utils.applog.TkLogAgent;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.functions.Function;

public class SplashPresenterImpl extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    private LoginContract.LoginModel loginModel;

    public SplashPresenterImpl(SplashContract.View view) {
        super(view);
        // The login model is used here only for its getSysDate call.
        loginModel = new LoginModelImpl();
    }

    @Override
    public void getSystemTime() {
        loginModel.getSysDate()
                .map(new Function<String, Long>() {
                    // getNowString and getTimeSpan both use TimeUtils' default date pattern, so
                    // sysDate must arrive in that same pattern to be parsed.
                    @Override
                    public Long apply(String sysDate) throws Exception {
                        // time span in milliseconds
                        return TimeUtils.getTimeSpan(sysDate, TimeUtils.getNowString(), 1);
                    }
                })
                .subscribe(new MySubscriber<Long>() {
                    @Override
                    public void _onNext(Long aLong) {
                        TkLogAgent.setTimeSpan(aLong);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                    }
                });
    }
}
