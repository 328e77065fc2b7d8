/*
 * Validates the login form, sends the hashed password and, when the server accepts it, chains a
 * user-info query. The raw JSON reply is checked first. Code 500 passes the parsed HttpResult
 * downstream, while any other code is saved as a UserBean and replaced by the getUserInfo
 * observable. The subscriber tells the two apart by type, finishing login with push binding or
 * sending the view to verification.
 */
package com.vallevel.platform.module.login.presenter;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.module.login.contract.LoginContract;
import com.vallevel.platform.module.login.model.LoginModelImpl;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.Validator;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class LoginPresenterImpl extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    private LoginContract.LoginModel loginModel;

    public LoginPresenterImpl(LoginContract.View view) {
        super(view);
        this.loginModel = new LoginModelImpl();
    }

    @Override
    public void login(String account, String password) {
        // The three checks run in order, and each failure shows a message and returns. No request
        // is made until account is non-empty, passes Validator.isLoginUser, and a password is
        // present.
        if (StringUtils.isEmpty(account)) {
            getView().showMessage("请输入用户名");
            return;
        }
        if (!Validator.isLoginUser(account)) {
            getView().showMessage("请输入正确的用户名");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            getView().showMessage("请输入密码");
            return;
        }
        // The password parameter is replaced by its MD5 digest in lowercase hex, so the model
        // receives the digest rather than the typed text.
        password = EncryptUtils.encryptMD5ToString(password).toLowerCase();
        loginModel.login(account, password)
                .flatMap(new Function<String, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(String json) throws Exception {
                        HttpResult result = GsonUtil.getInstance().fromJson(json, HttpResult.class);
                        // A 500 here is not raised as an error: the HttpResult itself is emitted
                        // so _onNext can route to verification.
                        if (result.getCode() == 500) {
                            return Observable.just(result);
                        }
                        // Saved before the follow-up query is built; _onNext saves again with the
                        // record that getUserInfo returns.
                        UserBean userBean = GsonUtil.getInstance().fromHttpParsing(json, UserBean.class);
                        CommonUtil.getInstance().saveUserInfo(userBean);
                        return loginModel.getUserInfo();
                    }
                })
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Progress appears at subscription, pairing with hideProgress in
                        // doFinally, which runs after completion, error or disposal.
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
                        // Any item that is not a UserBean is taken to be the HttpResult emitted
                        // for a 500 code.
                        if (o instanceof UserBean) {
                            UserBean userBean = (UserBean) o;
                            CommonUtil.getInstance().saveUserInfo(userBean);
                            //推送
                            CommonUtil.getInstance().bindPush();
                            getView().loginSuccess();
                        } else {
                            HttpResult result = (HttpResult) o;
                            // String.valueOf turns a null obj into the text "null" rather than
                            // throwing.
                            getView().loginVerify(String.valueOf(result.getObj()));
                            getView().showMessage(result.getMessage());
                        }
                    }
                });

    }
}
