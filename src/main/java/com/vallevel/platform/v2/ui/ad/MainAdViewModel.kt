/*
 * Fetches the main advertisement for the current user and exposes its first entry as LiveData, and
 * separately starts a periodic log upload; both subscriptions are registered so that onCleared
 * disposes them.
 */
package com.vallevel.platform.v2.ui.ad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.applog.TkLogAgent
import com.vallevel.platform.v2.api.ADApi
import com.vallevel.platform.v2.repo.entity.MainADInfo
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class MainAdViewModel : BaseViewModel() {

    companion object {
        val TAG = MainAdViewModel::class.java.simpleName
    }

    /**
     * Built on first use through BaseViewModel's reflective factory, so ADApi needs a no-argument
     * constructor.
     */
    private val mWebService: ADApi by lazy {
        mWebServiceInit()
    }
    private val mAdInfo = MutableLiveData<MainADInfo>()

    val adInfoLiveData: LiveData<MainADInfo>
        get() = mAdInfo

    fun getAdInfo() {
        val disposable = mWebService.getMainAdInfo(CommonUtil.getInstance().userID).subscribe(Consumer {
            // An empty result posts null, while a failure only prints the stack trace and posts
            // nothing, leaving the previous value in place.
            if (it.isEmpty()) {
                mAdInfo.postValue(null)
            } else {
                mAdInfo.postValue(it[0])
            }
        }, Consumer<Throwable> { it.printStackTrace() })
        addDisposable(disposable)
    }

    fun intervalLog() {
        // Ticks at once and then every 2 minutes on the io scheduler until onCleared disposes it;
        // each tick sends the stored app logs.
        val disposable = Observable.interval(0, 2, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(Consumer<Long> { TkLogAgent.send() })
        addDisposable(disposable)
    }

}
