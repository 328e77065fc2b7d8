/*
 * Declares the MVP contract for the social home screen. The Model returns Observables for the
 * product menu, the top activities and the top product data. The Presenter triggers those loads
 * plus image downloads. The View receives each result through its own load callback, or through
 * loadMenuError.
 */
package com.vallevel.platform.module.main.home.v2.view

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.main.home.social.SocialActivityBean
import com.vallevel.platform.bean.main.home.social.SocialProduceMenu
import com.vallevel.platform.bean.main.home.social.TopDataBean
import com.vallevel.platform.module.base.IBaseModel

import io.reactivex.Observable

interface NewActivityContract {

    interface Model : IBaseModel {
        fun getSocialProductMenu(): Observable<List<SocialProduceMenu>>
        fun getSocialActivity(): Observable<List<SocialActivityBean>>
        /**
         * map is the caller's raw request content; the implementation nests it under a carryParams
         * key before sending.
         */
        fun getSocialTopProduct(map: Map<String, Any>): Observable<TopDataBean>
    }

    interface View : IBaseView {
        fun loadSocialDateMenu(dataList: List<SocialProduceMenu>)
        fun loadTopActivity(topActivitytList: List<SocialActivityBean>)
        /**
         * The parameter is nullable, so implementations must handle a missing top product result.
         */
        fun loadTopProductData(topDataBean: TopDataBean?)
        fun loadMenuError()
    }

    interface Presenter : IBasePresenter<View> {
        fun getSocialMenu()
        fun getSocialTopActivity()
        fun downloadImg(imageBeanList: List<String>)
        fun getSocialTopProduct( isRefresh: Boolean)
    }
}
