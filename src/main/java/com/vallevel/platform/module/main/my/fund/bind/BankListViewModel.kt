/*
 * Loads the bank list from the server and filters it locally for search. `getBankListData`
 * publishes the response to `dataLiveData` and keeps a copy in `dataList`. `searchBank` filters
 * that copy and publishes the result to the same `dataLiveData`, so observers cannot tell full and
 * filtered lists apart. A search made before the fetch completes filters an empty `dataList`. Each
 * subscription is registered through `addDisposable`.
 */
package com.vallevel.platform.module.main.my.fund.bind

import androidx.lifecycle.MutableLiveData
import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.my.fund.BankInfoBean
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
import java.util.UUID
import java.util.regex.Pattern

class BankListViewModel : BaseViewModel() {
    /**
     * Generated once per view model instance and sent as the token argument of the request
     * parameters.
     */
    private val logToken = UUID.randomUUID()
    val dataLiveData = MutableLiveData<List<BankInfoBean>>()

    val loadState = MutableLiveData<Boolean>()

    /**
     * Holds the last fetched full list and is the only source that searches filter; search results
     * never replace it.
     */
    val dataList = mutableListOf<BankInfoBean>()

    fun searchBank(s: String) {
        Observable.just(s)
            .compose(doSearchData())
            .doOnSubscribe(::addDisposable)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<List<BankInfoBean>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    LogUtils.e(responseThrowable)
                    // Any failure in the search chain clears the displayed list.
                    dataLiveData.value = emptyList()
                }

                override fun _onNext(tObjet: List<BankInfoBean>) {
                    dataLiveData.value = tObjet
                }

            })

    }

    private fun doSearchData() = ObservableTransformer<String, List<BankInfoBean>> {
        it.flatMap { t: String ->
            if (t.isEmpty()) {
                // An empty query republishes the cached list instance itself, not a copy.
                return@flatMap Observable.just(dataList)
            }
            val result = mutableListOf<BankInfoBean>()
            // Quoting makes the query literal, so "a.b" matches a name containing "a.b" but not
            // "axb". `find()` gives a case-sensitive substring match.
            val compile = Pattern.compile(Pattern.quote(t))
            for (bean in dataList) {
                val find = compile.matcher(bean.bank_name).find()
                if (find) result.add(bean)
            }
            Observable.just(result)
        }
    }

    fun getBankListData() {
        RetrofitUtil.getDefault()
            .getBankList(
                ParamsUtil.getMapRequest(emptyMap<String, String>(), logToken.toString())
            )
            .compose(RxResultCompat.handleBaseListResult(BankInfoBean::class.java))
            .compose(RxSchedulerHepler.io_main())
            .doOnSubscribe(::addDisposable)
            .subscribe(object : MySubscriber<List<BankInfoBean>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }

                override fun _onNext(tObjet: List<BankInfoBean>) {
                    // The full list is shown first, then the search cache is refreshed from the
                    // same response.
                    dataLiveData.value = tObjet
                    dataList.clear()
                    dataList.addAll(tObjet)
                }

            })
    }


}
