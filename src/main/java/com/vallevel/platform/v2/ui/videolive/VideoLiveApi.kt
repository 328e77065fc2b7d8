/*
 * Loads one page of live-video content, either from a bundled JSON asset when isFakeData is set or
 * from the server, and flattens it into a single list with section header rows. Results go to a
 * ResultMoreCallBack, with a separate call for subscribing to a live. Both sources pass through
 * _mapTransformer, which builds the list and numbers record items using the shared recordIndex. A
 * refresh resets that counter, and every later page continues it, so pages must be requested in
 * order after a refresh. On refresh, the server path also reports header positions as tabs before
 * delivering the list.
 */
package com.vallevel.platform.v2.ui.videolive

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.AppApplication
import com.vallevel.platform.api.ApiService
import com.vallevel.platform.api.ResultMoreCallBack
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.HttpResult
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.v2.repo.entity.videolive.LiveItemInfo
import com.vallevel.platform.v2.repo.entity.videolive.LiveTitleData
import com.vallevel.platform.v2.repo.entity.videolive.VideoLiveInfo
import com.vallevel.platform.v2.repo.entity.videolive.VideoTitleInfo

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import java.io.BufferedReader
import java.io.InputStreamReader

class VideoLiveApi {

    /**
     * When true, getVideoLiveData reads the bundled asset instead of calling the server.
     */
    private var isFakeData=false
    val retrofit: ApiService = RetrofitUtil.getDefault()

    /**
     * Running count of record items delivered since the last refresh; it becomes each record
     * item's positionType.
     */
    var recordIndex=0

    fun getVideoLiveData(live_id:String, pageIndex: Int,
                        isRefresh: Boolean,
                        resultMore: ResultMoreCallBack<List<LiveItemInfo>>?,tabResult: LiveTabTitleCallBack?){
        // Must happen before the transformer runs, otherwise a refreshed list would number its
        // records after the previous list's last one.
        if(isRefresh) recordIndex=0
        if(isFakeData) {
            // Test data read from a bundled JSON asset
            Observable.just("test_custom_data.json")
                .flatMap{
                    try {
                        val assetManager = AppApplication.getInstance().resources.assets
                        val input = assetManager.open("test_custom_data.json")
                        val isr = InputStreamReader(input)
                        val br = BufferedReader(isr)
                        val result = StringBuilder()
                        var line = br.readLine()
                        // Lines are concatenated without their line breaks, which leaves the JSON
                        // content unchanged.
                        while (line!=null){ result.append(line); line = br.readLine() }
                        Observable.just(result.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed read ends the stream with an error instead of emitting, so the
                        // subscriber's _onError reports the failure.
                        Observable.error(NullPointerException("input is null"))
                    }
                }
                .map { GsonUtil.getInstance().fromJson(it.toString(),VideoLiveInfo::class.java)}
                .compose(_mapTransformer(isRefresh))
                .compose(RxSchedulerHepler.io_main())
                .subscribe(object : MySubscriber<List<LiveItemInfo>>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        resultMore?.onFailure(isRefresh,responseThrowable.responseMessage)
                        LogUtils.e(responseThrowable.responseMessage)
                    }

                    override fun _onNext(tObjet: List<LiveItemInfo>) {
                        if(isRefresh){
                            resultMore?.onSuccess(tObjet)
                        }else{
                            resultMore?.onMoreSuccess(tObjet)
                        }

                    }
                })
        }
        else{
            // Page size is fixed at 10, and pageIndex is whatever the caller passes in.
            val paramsMap= mapOf("live_id" to live_id,"pageIndex" to pageIndex,"pageSize" to 10)
            retrofit.getLiveDataList(ParamsUtil.getMapRequest(paramsMap))
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleBaseResult(VideoLiveInfo::class.java))
                .compose(_mapTransformer(isRefresh))
                .flatMap{
                    // Tabs are built only on refresh, because only the first page contains header
                    // rows.
                    if(isRefresh) {
                        val tabList = ArrayList<VideoTitleInfo>()
                        it.forEachIndexed { index, liveItemInfo ->
                            if(liveItemInfo.itemType==0){
                                if(liveItemInfo is LiveTitleData){
                                    // Each tab stores the header's titleType and its index in the
                                    // flat list; for example, 3 live items and 2 preview items
                                    // give tabs (0, 0) and (1, 4).
                                    tabList.add(VideoTitleInfo(liveItemInfo.titleType,index))
                                }
                            }
                        }
                        tabResult?.onTabResult(tabList)
                    }
                    Observable.just(it)
                }
                .subscribe(object : MySubscriber<List<LiveItemInfo>>(){
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        resultMore?.onFailure(isRefresh,responseThrowable.responseMessage)
                    }
                    override fun _onNext(tObjet: List<LiveItemInfo>) {
                        if(isRefresh){
                            resultMore?.onSuccess(tObjet)
                        }else{
                            resultMore?.onMoreSuccess(tObjet)
                        }

                    }

                })
        }
    }


    /**
     * On the first page, adds a header and then its items for each non-empty list, in order: live
     * (type 0), preview (type 1) and record (type 2). A header's second value is the number of
     * headers placed before it. Later pages append only record items. For example, empty live, 2
     * preview and 3 record items give header(1,0), two previews, header(2,1) and three records
     * numbered 0 to 2, leaving recordIndex at 3.
     */
    private fun _mapTransformer(isFirst:Boolean): ObservableTransformer<VideoLiveInfo, List<LiveItemInfo>> {
        return object : ObservableTransformer<VideoLiveInfo, List<LiveItemInfo>> {
            override fun apply(it: Observable<VideoLiveInfo>): Observable<List<LiveItemInfo>> {
                return it.flatMap{
                    val list=ArrayList<LiveItemInfo>()
                    var titleSize=0
                    if(isFirst) {
                        if(it.liveList.isNotEmpty()){
                            list.add(LiveTitleData(0,0))
                            list.addAll(it.liveList)
                            titleSize=1
                        }
                        if (it.livePreList.isNotEmpty()) {
                            list.add(LiveTitleData(1,titleSize))
                            titleSize++
                            it.livePreList.forEachIndexed { index, liveItemInfo ->
                                liveItemInfo.positionType=index
                            }
                            list.addAll(it.livePreList)
                        }
                        if (it.liveRecordList.isNotEmpty()) {
                            list.add(LiveTitleData(2,titleSize))
                            it.liveRecordList.forEachIndexed { _, liveItemInfo ->
                                liveItemInfo.positionType=recordIndex
                                recordIndex++
                            }
                            list.addAll(it.liveRecordList)
                        }
                    }else{
                        // Later pages add no headers; their records continue the count from where
                        // the previous page stopped.
                        it.liveRecordList.forEachIndexed { _, liveItemInfo ->
                            liveItemInfo.positionType=recordIndex
                            recordIndex++
                        }
                        list.addAll(it.liveRecordList)
                    }
                    Observable.just(list)
                }
            }
        }
    }


    /**
     * Sends the live id and passes the response's message, not its data, to onSuccess.
     */
    fun liveSubscribe(liveId:String,resultMore: ResultMoreCallBack<String>?){
        val param= mapOf("live_id" to liveId)
        retrofit.liveSubscribe(ParamsUtil.getMapRequest(param))
            .compose(RxResultCompat.handleHttpResult(String::class.java))
            .compose(RxSchedulerHepler.io_main())
            .subscribe(object : MySubscriber<HttpResult<String>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // There is no paging here, so failures are always reported with isRefresh
                    // true.
                    resultMore?.onFailure(true,responseThrowable.responseMessage)
                }

                override fun _onNext(tObjet: HttpResult<String>) {
                    resultMore?.onSuccess(tObjet.message)
                }

            })
    }

}
