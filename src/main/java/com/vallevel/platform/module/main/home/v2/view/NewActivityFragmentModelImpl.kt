/*
 * Implements the social home Model by calling RetrofitUtil's default service, with request
 * parameters built by BaseModel.getParams. Each response passes through an RxResultCompat
 * transformer that turns the base result into the target bean or bean list. It then passes through
 * RxSchedulerHepler.io_main(). Callers only subscribe to the returned Observable.
 */
package com.vallevel.platform.module.main.home.v2.view

import com.vallevel.platform.bean.main.home.social.SocialActivityBean
import com.vallevel.platform.bean.main.home.social.SocialProduceMenu
import com.vallevel.platform.bean.main.home.social.TopDataBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class NewActivityFragmentModelImpl : BaseModel(), NewActivityContract.Model {


    override fun getSocialTopProduct(map: Map<String, Any>): Observable<TopDataBean> {
        //map {carryParams:carryParams}
        val carryParams = mutableMapOf<String, Any>()
        // Example: a caller map {a=1} reaches getParams as {carryParams={a=1}}, so the caller's
        // keys never sit at the top level of the request.
        carryParams["carryParams"] = map
        return RetrofitUtil.getDefault().getSocialTopProduct(getParams(carryParams))
                .compose(RxResultCompat.handleBaseResult(TopDataBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    override fun getSocialActivity(): Observable<List<SocialActivityBean>> {
        // getParams is called with no argument here, as in the menu request, so neither call adds
        // content of its own.
        return RetrofitUtil.getDefault().getSocialHomePageActivity(getParams())
                .compose(RxResultCompat.handleBaseListResult(SocialActivityBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    override fun getSocialProductMenu(): Observable<List<SocialProduceMenu>> {
        return RetrofitUtil.getDefault().getSocialProductMenu(getParams())
                .compose(RxResultCompat.handleBaseListResult(SocialProduceMenu::class.java))
                .compose(RxSchedulerHepler.io_main())
    }
}
