/*
 * Holds the search screen's data: it loads the hot-word list and runs keyword searches through
 * Retrofit and Rx, publishing results to two LiveData fields that the UI observes. Each request is
 * built by ParamsUtil with this instance's logToken. A generation counter lets only the newest
 * searchEntry call write its result, so replies that arrive out of order cannot overwrite a newer
 * search.
 */
package com.vallevel.platform.module.main.home.search

import androidx.lifecycle.MutableLiveData

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.home.HotSearchBean
import com.vallevel.platform.bean.main.home.SearchEntryInfo
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.v2.ui.BaseViewModel

import java.util.UUID

class SearchViewModel : BaseViewModel() {

    /**
     * Generated once per instance and passed to ParamsUtil with both request maps, so every
     * request from this view model carries the same value.
     */
    private val logToken = UUID.randomUUID().toString()

    val hotDataLiveData = MutableLiveData<List<HotSearchBean>>()
    val searchEntryLiveData = MutableLiveData<List<SearchEntryInfo>>()

    /** Incremented on every searchEntry call; only the latest call may publish its result. */
    private var searchGeneration = 0


    fun getHotSearchData() {
        RetrofitUtil.getDefault().get_words_list(ParamsUtil.getMapRequest(mapOf<String, String>(), logToken))
            .compose(RxResultCompat.handleBaseListResult(HotSearchBean::class.java))
            .compose(RxSchedulerHepler.io_main())
            .doOnSubscribe { d -> addDisposable(d) }
            .subscribe(object : MySubscriber<List<HotSearchBean>>() {
                // On success, the hot-word list replaces whatever the LiveData held before.
                override fun _onNext(tObjet: List<HotSearchBean>) {
                    hotDataLiveData.value = tObjet
                }

                // Errors are swallowed: hotDataLiveData keeps its previous value, or stays unset
                // if nothing has loaded yet.
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }
            })
    }

    fun searchEntry(keyword: String) {
        // The counter goes up before the empty check, so clearing the keyword also voids any
        // request still in flight. For example, "a" gets generation 1 and "ab" gets 2; if the
        // reply for "a" lands last, 1 != 2 and it is dropped.
        val generation = ++searchGeneration
        // An empty keyword skips the network and publishes an empty list right away.
        if (keyword.isEmpty()) {
            searchEntryLiveData.value = listOf()
            return
        }
        // The subscription is passed to BaseViewModel through addDisposable, like the hot-word
        // request.
        RetrofitUtil.getDefault().searchEntry(ParamsUtil.getMapRequest(mapOf<String, String>("keyword" to keyword), logToken))
            .compose(RxResultCompat.handleBaseListResult(SearchEntryInfo::class.java))
            .compose(RxSchedulerHepler.io_main())
            .doOnSubscribe { d -> addDisposable(d) }
            .subscribe(object : MySubscriber<List<SearchEntryInfo>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // A failed search clears the results, but only if no newer call has started
                    // since.
                    if (generation != searchGeneration) return
                    searchEntryLiveData.value = listOf()
                }

                override fun _onNext(tObjet: List<SearchEntryInfo>) {
                    if (generation != searchGeneration) return
                    LogUtils.d(tObjet)
                    searchEntryLiveData.value = tObjet
                }
            })
    }
}
