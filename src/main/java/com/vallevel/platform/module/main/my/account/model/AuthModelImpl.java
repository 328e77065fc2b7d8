/*
 * Fetches the account's auth state and account details through FundService. Each request is built
 * from BaseModel's getParams and unwrapped from the base response into the given type.
 */
package com.vallevel.platform.module.main.my.account.model;

import com.vallevel.platform.api.FundService;
import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.account.AuthInfoContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;

import io.reactivex.Observable;

public class AuthModelImpl extends BaseModel implements AuthInfoContract.AuthInfoModel {
    /**
     * One service per model instance, created together with the model.
     */
    private FundService fundService = RetrofitUtil.createService(FundService.class);

    /** The auth state; 3 is authorised. */
    @Override
    public Observable<Integer> checkAuthAccount() {
        return fundService.checkAuthAccount(getParams()).compose(RxResultCompat.handleBaseResult(Integer.class));
    }

    @Override
    public Observable<AuthAccountBean> getAuthAccount() {
        // The account details come from the getBankCardAuthInfo request.
        return fundService.getBankCardAuthInfo(getParams()).compose(RxResultCompat.handleBaseResult(AuthAccountBean.class));
    }
}
