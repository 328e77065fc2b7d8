/*
 * Posts the three forgotten-password requests, each keyed by mobile_phone: getRetrievePwdCode,
 * checkRetrievePwdCode and resetLoginPwd. The class implements both RetrievePwdContract.Model and
 * ResetLoginPwdContract.Model, so the presenters of both steps create their own instance of it.
 */
package com.vallevel.platform.module.login.model;

import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.login.contract.ResetLoginPwdContract;
import com.vallevel.platform.module.login.contract.RetrievePwdContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/** The forgotten password calls: code to the phone, code check, new password. */
public class RetrievePwdModelImpl extends BaseModel implements RetrievePwdContract.Model, ResetLoginPwdContract.Model {

    @Override
    public Observable<String> sendSMSCode(String cellphone) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile_phone", cellphone);
        return call("getRetrievePwdCode", map);
    }

    @Override
    public Observable<String> verifySMSCode(String cellphone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile_phone", cellphone);
        // The code is sent exactly as the caller gave it.
        map.put("verify_code", code);
        return call("checkRetrievePwdCode", map);
    }

    @Override
    public Observable<String> resetLoginPwd(String cellphone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile_phone", cellphone);
        // user_pwd gets whatever the caller passes. ResetLoginPwdPresenterImpl passes the
        // lower-case MD5 of the typed text.
        map.put("user_pwd", password);
        return call("resetLoginPwd", map);
    }

    /**
     * Shared tail of all three requests: getParams wraps the map, handleBaseResult parses the
     * reply as a String, and io_main is composed last.
     */
    private Observable<String> call(String path, Map<String, Object> map) {
        return RetrofitUtil.getDefault().post(path, getParams(map)).compose(RxResultCompat.handleBaseResult(String.class)).compose(RxSchedulerHepler.<String>io_main());
    }
}
