/*
 * Sends an updated login name and password to the server and returns the reply as a String
 * Observable scheduled with io_main.
 */
package com.vallevel.platform.module.login.v2.model

import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.login.v2.LoginSettingContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import io.reactivex.Observable

class LoginSettingModelImpl : BaseModel(), LoginSettingContract.Model {

    /**
     * Sends login_name and user_pwd through the shared paramsMap.
     */
    override fun updateUserInfo(login_name: String, user_pwd: String): Observable<String> {
        paramsMap.apply {
            this["login_name"] = login_name
            this["user_pwd"] = user_pwd
        }
        // The filled map goes through getParams into updateUserDataV2, and handleBaseResult
        // unwraps the reply as a String.
        return RetrofitUtil.getDefault().updateUserDataV2(getParams(paramsMap))
            .compose(RxResultCompat.handleBaseResult(String::class.java))
            .compose(RxSchedulerHepler.io_main())
    }


}
