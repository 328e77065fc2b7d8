/*
 * Network calls for the login code check. Each call builds a parameter map, wraps it with
 * BaseModel.getParams, posts it through RetrofitUtil.getDefault(), and composes a result handler
 * and then RxSchedulerHepler.io_main.
 */
package com.vallevel.platform.module.login.model;

import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.login.contract.VerifyContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Used for logins where the server asks for a code before it lets the user in.
 */
public class CoderVerifyModelImpl extends BaseModel implements VerifyContract.Model {

    /** A passed check logs in, so the session is kept as after a password login. */
    @Override
    public Observable<UserBean> checkVerify(String loginName, String verifyCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("login_name", loginName);
        map.put("verify_code", verifyCode);
        // handleLoginResult is used here instead of the handleBaseResult in resetVerify; it is
        // what yields the UserBean.
        return RetrofitUtil.getDefault().post("checkLoginVerify", getParams(map)).compose(RxResultCompat.handleLoginResult(UserBean.class)).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> resetVerify(String loginName) {
        Map<String, Object> map = new HashMap<>();
        map.put("login_name", loginName);
        // The reply is parsed as a String but exposed as Object, matching the contract's
        // Observable<Object>.
        return RetrofitUtil.getDefault().post("getLoginVerifyCode", getParams(map)).compose(RxResultCompat.handleBaseResult(String.class)).compose(RxSchedulerHepler.<Object>io_main());
    }
}
