/*
 * Loads channel page and channel group data through ChannelResponse and publishes each successful
 * result to its own LiveData for observers. Both requests send their ID together with the shared
 * otherParamsMap, hand the subscription to addDisposable and call updateLoadingState around the
 * request.
 */
package com.vallevel.platform.module.main.h5

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.bean.h5.ChannelGroupInfo
import com.vallevel.platform.bean.h5.ChannelPageInfo
import com.vallevel.platform.module.main.h5.response.ChannelResponse
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseAppViewModel

import java.util.HashMap

class ChannelViewModel(application: Application) : BaseAppViewModel(application) {
    private val _channelGroupLiveData = MutableLiveData<ChannelGroupInfo>()
    val channelGroupLiveData: LiveData<ChannelGroupInfo> = _channelGroupLiveData;

    private val _channelPageLiveData = MutableLiveData<ChannelPageInfo>()
    val channelPageLiveData: LiveData<ChannelPageInfo> = _channelPageLiveData;

    /**
     * Public and mutable, so callers fill it before calling either getter. The same map instance
     * is passed to both requests, so an entry stays in effect for every later call until it is
     * removed.
     */
    val otherParamsMap: MutableMap<String, Any> = HashMap<String, Any>()

    /**
     * Created on first use and then reused by every request from this view model.
     */
    private val response: ChannelResponse by lazy {
        ChannelResponse()
    }

    fun getChannelPageInfo(pageID: String) {
        response.getChannelPageInfo(pageID, otherParamsMap)
            .doOnSubscribe {
                // Runs when the request is subscribed, before any result arrives, so the loading
                // state is set before data can be posted.
                addDisposable(it)
                updateLoadingState(true)
            }
            .doAfterTerminate {
                // doAfterTerminate runs after either success or error, so the loading state is
                // cleared in both cases. It does not run when the subscription is disposed.
                updateLoadingState(false)
            }
            .subscribe(object : MySubscriber<ChannelPageInfo>() {
                override fun _onNext(tObjet: ChannelPageInfo) {
                    // postValue lets the result be delivered from a non-main thread. If several
                    // values arrive before the main thread runs, observers see only the last one.
                    _channelPageLiveData.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                }

            })
    }

    fun getChannelGroupInfo(nav_group_id: String) {
        // Same flow as getChannelPageInfo, but the result goes to channelGroupLiveData.
        response.getChannelGroupInfo(nav_group_id, otherParamsMap)
            .doOnSubscribe {
                addDisposable(it)
                updateLoadingState(true)
            }
            .doAfterTerminate {
                updateLoadingState(false)
            }
            .subscribe(object : MySubscriber<ChannelGroupInfo>() {
                override fun _onNext(tObjet: ChannelGroupInfo) {
                    _channelGroupLiveData.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                }

            })
    }
}
