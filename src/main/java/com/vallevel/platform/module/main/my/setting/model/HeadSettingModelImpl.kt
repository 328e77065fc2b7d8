/*
 * Requests the list of user head images as an Observable. The list result is unwrapped by
 * RxResultCompat, and the request runs on the IO scheduler and delivers on the main thread.
 */
package com.vallevel.platform.module.main.my.setting.model

import com.vallevel.platform.bean.main.my.UserHeadBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.main.my.setting.contract.HeadSettingContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class HeadSettingModelImpl : BaseModel(), HeadSettingContract.Model {
    /**
     * Unlike the address search, no keys are set here; the inherited params value is passed as it
     * stands.
     */
    override fun getUserData(): Observable<List<UserHeadBean>> =
            RetrofitUtil.getDefault().getUserHeadList(params)
                    .compose(RxResultCompat.handleBaseListResult(UserHeadBean::class.java))
                    .compose(RxSchedulerHepler.io_main())
}
