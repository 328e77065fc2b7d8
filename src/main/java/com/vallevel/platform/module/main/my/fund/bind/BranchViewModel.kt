/*
 * Loads the branch list for a bank code and a city code and filters it by name on demand.
 * getBranchData stores each successful result in dataList and publishes it on branchDataLiveData,
 * or it publishes the failure message on errorLiveData. searchBank runs the query through
 * doSearchData against that stored list and publishes the matches on the same branchDataLiveData,
 * so a search made before any successful fetch filters an empty list.
 */
package com.vallevel.platform.module.main.my.fund.bind

import androidx.lifecycle.MutableLiveData
import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.my.fund.DotBankBean
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.v2.ui.BaseViewModel
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

class BranchViewModel: BaseViewModel() {
    val branchDataLiveData = MutableLiveData<List<DotBankBean>>()
    val errorLiveData = MutableLiveData<String>()
    /**
     * Holds the full list from the latest successful fetch, and searches only filter this list,
     * without a network call.
     */
    val dataList = mutableListOf<DotBankBean>()
    fun getBranchData(bank_code:String,city_code:String) {
        val map = hashMapOf<String, Any?>()
        map["bank_code"] = bank_code
        map["city_code"] = city_code
        // ParamsUtil wraps the parameters, the response is converted to a DotBankBean list, and
        // the subscription is handed to addDisposable.
        RetrofitUtil.getDefault().getDotBankData(ParamsUtil.getMapRequest(map))
            .compose(RxResultCompat.handleBaseListResult(DotBankBean::class.java))
            .compose(RxSchedulerHepler.io_main())
            .doOnSubscribe {
                addDisposable(it)
            }
            .subscribe(object : MySubscriber<List<DotBankBean>>() {
                override fun _onNext(tObjet: List<DotBankBean>) {
                    // Saved before publishing so that later searches filter the newest data.
                    dataList.clear()
                    dataList.addAll(tObjet)
                    branchDataLiveData.value = tObjet
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    errorLiveData.value = responseThrowable.responseMessage
                }
            })
    }
    fun searchBank(char :String){
        Observable.just(char)
            .compose(doSearchData())
            .doOnSubscribe(::addDisposable)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :MySubscriber<List<DotBankBean>>(){
                override fun _onNext(tObjet: List<DotBankBean>) {
                    branchDataLiveData.value = tObjet
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    LogUtils.e(responseThrowable)
                    // A failed search shows an empty list instead of the previous one.
                    branchDataLiveData.value = emptyList()
                }

            })
    }
    // Filters the loaded bank list by name; an empty query returns the full list
    private fun doSearchData():ObservableTransformer<String, List<DotBankBean>>{
        return ObservableTransformer {
            it.flatMap {
                if (it.isEmpty()) {
                    // Returns the stored list instance itself, not a copy.
                    return@flatMap Observable.just(dataList)
                }
                var srcDataList = mutableListOf<DotBankBean>()
                // Pattern.quote makes the query literal, and find() matches any substring with
                // case taken into account: "Bank" matches "City Bank" but not "citybank".
                val pattern = Pattern.compile(Pattern.quote(it))
                for (item in dataList) {
                    val matcher = pattern.matcher(item.bank_name)
                    if (matcher.find()) {
                        srcDataList.add(item)
                    }
                }
                return@flatMap Observable.just(srcDataList)
            }
        }
    }


}
