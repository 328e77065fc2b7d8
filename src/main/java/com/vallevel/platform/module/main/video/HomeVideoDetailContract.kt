/*
 * Defines the view, model and presenter roles of a video detail screen. The presenter pulls pages
 * of VideoBean from the model as Observables, records play counts and collect or uncollect actions
 * by item number, and reports back through the list view. A download started by URL reports
 * through the view's progress and success callbacks.
 */
package com.vallevel.platform.module.main.video

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseListView
import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.module.base.IBaseModel
import com.vallevel.platform.utils.http.HttpResult
import io.reactivex.Observable

interface HomeVideoDetailContract {
    interface View : IBaseListView<VideoBean> {
        fun downloadSuccess();
        fun loadDownloadProgress(progress :Int);
    }

    interface Model : IBaseModel {
        /**
         * The model takes a page index that the presenter's getData and getMoreData do not, so the
         * presenter implementation must supply it.
         */
        fun getProductVideo(index: Int,item_number:String, category_id: String): Observable<List<VideoBean>>
        fun addUpdateVideoCount(itemnumber: String): Observable<HttpResult<String>>
        fun collectionProduct(itemnumber: String): Observable<HttpResult<String>>
        fun unCollectionProduct(itemnumber: String): Observable<HttpResult<String>>
    }

    interface Presenter : IBasePresenter<View> {
        fun getData(item_number:String, category_id: String)
        fun getMoreData(item_number:String, category_id: String)
        fun addUpdateVideoCount(itemnumber: String)
        fun collectionProduct(itemnumber: String)
        fun unCollectionProduct(itemnumber: String)
        /**
         * Only a URL is passed in; the view's loadDownloadProgress and downloadSuccess are the
         * contract's channels for the outcome.
         */
        fun downloadFile(fileUrl: String)
    }
}
