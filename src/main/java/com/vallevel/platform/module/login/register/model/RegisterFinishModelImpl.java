/*
 * Posts the three membership requests: getManagerState for the working groups, userRegister for
 * the form and getUserRegisterInfo for the earlier details. The two reads use the no-argument
 * getParams, the form uses getParams(map), and io_main is composed onto each Observable.
 */
package com.vallevel.platform.module.login.register.model;

import com.vallevel.platform.bean.login.RegisterInfoBean;
import com.vallevel.platform.bean.register.WorkingGroupBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.login.register.contract.RegisterFinishContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterFinishModelImpl extends BaseModel implements RegisterFinishContract.Model {

    @Override
    public Observable<List<WorkingGroupBean>> getManagerState() {
        // handleBaseListResult parses a list, so the reply becomes a List<WorkingGroupBean>.
        return RetrofitUtil.getDefault().post("getManagerState", getParams()).compose(RxResultCompat.handleBaseListResult(WorkingGroupBean.class)).compose(RxSchedulerHepler.<List<WorkingGroupBean>>io_main());
    }

    @Override
    public Observable<String> getRegister(String username, String password, String cardId, long bankCardCity,
                                          long bankCardOpen, long ignoreCardCity, String bankCardOpenBranch,
                                          String bankCardNumber, String name, String remark, int workingGroupId) {
        // One key per argument. The long and int values go into the map boxed, and a null string
        // stays as a null entry, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("login_name", username);
        map.put("user_pwd", password);
        map.put("card_id", cardId);
        map.put("bank_card_city", bankCardCity);
        map.put("bank_card_open", bankCardOpen);
        map.put("ignore_card_city", ignoreCardCity);
        map.put("bank_card_open_branch", bankCardOpenBranch);
        map.put("bank_card_number", bankCardNumber);
        map.put("name", name);
        map.put("remark", remark);
        // The id goes in exactly as passed, including 0.
        map.put("working_group_id", workingGroupId);
        // The reply is read as a String and passed on.
        return RetrofitUtil.getDefault().post("userRegister", getParams(map)).compose(RxResultCompat.handleBaseResult(String.class)).compose(RxSchedulerHepler.<String>io_main());
    }

    @Override
    public Observable<RegisterInfoBean> getUserRegisterInfo() {
        // The single reply is parsed as one RegisterInfoBean.
        return RetrofitUtil.getDefault().post("getUserRegisterInfo", getParams()).compose(RxResultCompat.handleBaseResult(RegisterInfoBean.class)).compose(RxSchedulerHepler.<RegisterInfoBean>io_main());
    }
}
