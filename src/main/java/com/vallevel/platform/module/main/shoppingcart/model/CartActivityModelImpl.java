/*
 * Sends the version check with the two given strings. The reply is parsed into one UpdateBean and
 * delivered on the main thread.
 */
package com.vallevel.platform.module.main.shoppingcart.model;

import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.shoppingcart.contract.CartActivityContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

/**
 * Network calls for the screen hosting the cart.
 */
public class CartActivityModelImpl extends BaseModel implements CartActivityContract.Model {

    @Override
    public Observable<UpdateBean> checkVersion(String packname, String channel) {
        // paramsMap is shared by this model's calls, so it is emptied before each request.
        paramsMap.clear();
        // packname goes out under the key version and channel under the key system. Callers must
        // pass the values the server expects for those keys.
        paramsMap.put("version", packname);
        paramsMap.put("system", channel);
        return RetrofitUtil.getDefault().checkVersion(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(UpdateBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
