/*
 * Holds the live-video screen's state and serves as both callbacks for VideoLiveApi, posting list,
 * tab and refresh results to LiveData for the view. pageIndex is set to 1 on refresh and increases
 * after each successful load, so the next getMoreData asks for the following page.
 */
package com.vallevel.platform.v2.ui.videolive

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.api.ResultMoreCallBack
import com.vallevel.platform.v2.repo.entity.videolive.LiveItemInfo
import com.vallevel.platform.v2.repo.entity.videolive.VideoTitleInfo
import com.vallevel.platform.v2.ui.BaseViewModel

class VideoLiveViewModel : BaseViewModel(), ResultMoreCallBack<List<LiveItemInfo>>, LiveTabTitleCallBack {

    private val videoLiveApi by lazy { VideoLiveApi() }

    val dataListResult = MutableLiveData<List<LiveItemInfo>>()
    val dataMoreResult = MutableLiveData<List<LiveItemInfo>>()
    val mRefreshData=MutableLiveData<Boolean>()
    val tabDataLiveData=MutableLiveData<List<VideoTitleInfo>>()
    var pageIndex=1
    var mLiveId = ""


    fun getRefreshData(isRefresh: Boolean) {
        // The loading state is raised only when isRefresh is false. Either way the request is made
        // as a refresh, so tabs are reported and record numbering restarts.
        if(!isRefresh) updateLoadingState(true)
        pageIndex=1
        videoLiveApi.getVideoLiveData(mLiveId,pageIndex, true,this,this)
    }

    fun getMoreData() {
        // No tab callback is passed; a non-refresh request never reports tabs anyway.
        videoLiveApi.getVideoLiveData(mLiveId,pageIndex, false,this,null)
    }

    override fun onTabResult(tabList: List<VideoTitleInfo>) {
        tabDataLiveData.postValue(tabList)
    }


    override fun onFailure(isRefresh: Boolean, message: String) {
        // Tells the view whether the failed request was a refresh or a load-more.
        mRefreshData.value=isRefresh
        updateLoadingState(false)
    }

    override fun onSuccess(result: List<LiveItemInfo>?) {
        updateLoadingState(false)
        // The page advances only on success, so a failed load-more asks for the same page again.
        pageIndex++
        dataListResult.postValue(result)
    }

    override fun onMoreSuccess(result: List<LiveItemInfo>?) {
        pageIndex++
        dataMoreResult.postValue(result)
    }

    fun liveSubscribe(liveId:String) {
        videoLiveApi.liveSubscribe(liveId,object : ResultMoreCallBack<String>{
            override fun onSuccess(result: String?) {
                // The server's message is shown as a toast, and failures are ignored.
                updateToastMessage(result)
            }
            override fun onFailure(isRefresh: Boolean, message: String) {

            }
            override fun onMoreSuccess(result: String?) {

            }
        })
    }
}
