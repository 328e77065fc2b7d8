/*
 * Sends the new pay password and its SMS code to resetPayPwd. It builds a fresh map, passes it
 * through the inherited getParams and unwraps the reply as a String on io/main schedulers.
 */
package com.vallevel.platform.module.main.my.security.pwd.model;

import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.security.pwd.contract.ChangePwdCodeContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdCodeModelImpl extends BaseModel implements ChangePwdCodeContract.Model {

    @Override
    public Observable<String> resetPayPwd(String code, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("verify_code", code);
        // The password arrives already hashed by the presenter and is sent as given.
        map.put("pay_pwd", password);
        return RetrofitUtil.getDefault().resetPayPwd(getParams(map)).compose(RxResultCompat.handleBaseResult(String.class)).compose(RxSchedulerHepler.<String>io_main());
    }
}
