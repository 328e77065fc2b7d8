/*
 * Fetches one page of social products for a menu_time value. It fills the paramsMap inherited from
 * BaseModel and sends it through the same result and scheduler transformers as the other models.
 */
package com.vallevel.platform.module.main.home.v2.view

import com.vallevel.platform.bean.main.home.social.SocialProductBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class NewActivityPagerModelImpl: BaseModel(),NewAcitivityPagerContract.Model{

    override fun getSocialProducatData(menu_time: String, pageIndex: Int): Observable<List<SocialProductBean>> {
        // Clearing first drops keys left by an earlier call; e.g. menu_time with pageIndex 2 gives
        // exactly {menu_time, pageIndex=2, pageSize=10}.
        paramsMap.clear()
        paramsMap["menu_time"]=menu_time
        paramsMap["pageIndex"]=pageIndex
        paramsMap["pageSize"]=10
        return RetrofitUtil.getDefault().getSocialHomePageProduct(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(SocialProductBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

}
