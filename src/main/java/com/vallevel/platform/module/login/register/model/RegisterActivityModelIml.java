/*
 * Posts the registration checks: getUserExist for one field value, getRegisterSMS to send the
 * phone's code, and checkRegisterSMS to check it. Each call wraps its map with getParams, composes
 * a result handler and then io_main.
 */
package com.vallevel.platform.module.login.register.model;

import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.login.register.contract.RegisterActivityContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivityModelIml extends BaseModel implements RegisterActivityContract.Model {

    @Override
    public Observable<Integer> getUserExist(String param_key, String value) {
        Map<String, Object> map = new HashMap<>();
        // param_key names the field whose value is checked.
        map.put("param_key", param_key);
        map.put("value", value);
        // Parsed as an Integer, unlike the two SMS calls, because the contract reads this reply as
        // a code.
        return RetrofitUtil.getDefault().post("getUserExist", getParams(map)).compose(RxResultCompat.handleBaseResult(Integer.class)).compose(RxSchedulerHepler.<Integer>io_main());
    }

    @Override
    public Observable<String> getSMS(String mobile_phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile_phone", mobile_phone);
        // Registration uses its own send path, separate from the forgotten-password one.
        return call("getRegisterSMS", map);
    }

    @Override
    public Observable<String> getVerifySMS(String mobilePhone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile_phone", mobilePhone);
        map.put("verify_code", code);
        // The code is sent as given; this method does not check its format.
        return call("checkRegisterSMS", map);
    }

    /**
     * Shared tail of the two SMS calls: getParams wraps the map, the reply is parsed as a String,
     * and io_main is composed last.
     */
    private Observable<String> call(String path, Map<String, Object> map) {
        return RetrofitUtil.getDefault().post(path, getParams(map)).compose(RxResultCompat.handleBaseResult(String.class)).compose(RxSchedulerHepler.<String>io_main());
    }
}
