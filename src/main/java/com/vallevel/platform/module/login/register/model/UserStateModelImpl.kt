/*
 * Builds the request for the user's check state and returns it as an Observable that does nothing
 * until it is subscribed.
 */
package com.vallevel.platform.module.login.register.model

import com.vallevel.platform.bean.login.UserStateBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.login.register.contract.UserStateContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import io.reactivex.Observable

class UserStateModelImpl : BaseModel(), UserStateContract.Model {

    override fun getUserCheckState(): Observable<UserStateBean> {
        // Sends the shared params from BaseModel unchanged, unwraps the reply into a
        // UserStateBean, then applies io_main scheduling.
        return RetrofitUtil.getDefault()
            .getUserCheckState(params)
            .compose(RxResultCompat.handleBaseResult(UserStateBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }
}
