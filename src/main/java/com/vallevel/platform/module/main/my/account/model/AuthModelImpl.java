package com.vallevel.platform.module.main.my.account.model;

import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.account.AuthInfoContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;

import io.reactivex.Observable;

public class AuthModelImpl extends BaseModel implements AuthInfoContract.AuthInfoModel {

    @Override
    public Observable<Integer> checkAuthAccount() {
        return RetrofitUtil.getDefault().post("checkAuthAccount", getParams())
                .compose(RxResultCompat.handleBaseResult(Integer.class));
    }

    @Override
    public Observable<AuthAccountBean> getAuthAccount() {
        return RetrofitUtil.getDefault().post("getAuthAccount", getParams())
                .compose(RxResultCompat.handleBaseResult(AuthAccountBean.class));
    }
}
