/*
 * Builds request parameter maps for the login and account endpoints and sends them through the
 * default Retrofit service from RetrofitUtil. Every method wraps its map with the inherited
 * getParams before the call. It then composes a result transformer from RxResultCompat and the
 * io_main transformer from RxSchedulerHepler, so callers receive a ready Observable. The two
 * update methods share the inherited paramsMap field, while login and checkVersion build fresh
 * local maps.
 */
package com.vallevel.platform.module.login.model;

import com.blankj.utilcode.util.AppUtils;
import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.login.contract.LoginContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl extends BaseModel implements LoginContract.LoginModel {


    @Override
    public Observable<String> login(String account, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("login_name", account);
        map.put("user_pwd", password);
        // handleLoginResult(String.class) emits a String, which the presenter parses as JSON
        // itself to tell a code-500 reply from a user record.
        return RetrofitUtil.getDefault().login(getParams(map)).compose(RxResultCompat.handleLoginResult(String.class)).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> getUserInfo() {
        return RetrofitUtil.getDefault().query_user_info(getParams()).compose(RxResultCompat.handleBaseResult(UserBean.class)).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getSysDate() {
        return RetrofitUtil.getDefault().getSysDate(getParams()).compose(RxResultCompat.handleBaseResult(String.class)).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getLogout() {
        return RetrofitUtil.getDefault().getLogout(getParams()).compose(RxResultCompat.<String>handleResult()).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> updateLoginName(String loginName) {
        // Cleared first because paramsMap is a shared inherited field, so keys left by an earlier
        // call would otherwise go out with this request.
        paramsMap.clear();
        paramsMap.put("login_name", loginName);
        return RetrofitUtil.getDefault().updateLoginName(getParams(paramsMap)).compose(RxResultCompat.handleResult()).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> updateUserHead(String url) {
        paramsMap.clear();
        paramsMap.put("user_head_imgurl", url);
        return RetrofitUtil.getDefault().updateUserHead(getParams(paramsMap)).compose(RxResultCompat.handleResult()).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<UpdateBean> checkVersion() {
        Map<String, Object> map = new HashMap<>();
        // The request carries the installed app's version code together with a fixed "android"
        // platform value.
        map.put("code", AppUtils.getAppVersionCode());
        map.put("system", "android");
        return RetrofitUtil.getDefault().checkVersion(getParams(map)).compose(RxResultCompat.handleBaseResult(UpdateBean.class)).compose(RxSchedulerHepler.io_main());
    }
}
