/*
 * Declares the MVP contract for a paged product list keyed by a menu_time value. The Model fetches
 * one page as an Observable. The View is a list view of SocialProductBean. The Presenter exposes
 * first-load, load-more and image download actions.
 */
package com.vallevel.platform.module.main.home.v2.view

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseListView
import com.vallevel.platform.bean.main.home.social.SocialProductBean
import com.vallevel.platform.module.base.IBaseModel

import io.reactivex.Observable

interface NewAcitivityPagerContract {

    interface Model : IBaseModel {
        fun getSocialProducatData(menu_time: String, pageIndex: Int): Observable<List<SocialProductBean>>
    }

    interface View : IBaseListView<SocialProductBean> {

    }

    interface Presenter : IBasePresenter<View> {
        fun getSocialProductData(menu_time: String)
        fun getMoreData(menu_time: String)
        fun downloadImg(imageBeanList: List<String>)
    }
}
