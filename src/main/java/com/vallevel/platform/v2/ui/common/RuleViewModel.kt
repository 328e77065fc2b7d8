/*
 * Keeps one observable HTML rule text per rule type and fills it from the `Common` API, and
 * separately fetches live info for a product number and publishes it. Rule holders are created
 * lazily in a `SparseArray`, so a screen can observe a type before or after requesting it. Both
 * fetches hand their subscriptions to `addDisposable`. Results are posted with `postValue`, so
 * they may arrive off the main thread.
 */
package com.vallevel.platform.v2.ui.common

import android.util.Log
import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.live.api.LiveApi
import com.vallevel.live.model.ProductLiveInfo
import com.vallevel.platform.BuildConfig
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.v2.api.Common
import com.vallevel.platform.v2.ui.BaseViewModel
import com.vallevel.webservice.Response

import io.reactivex.functions.Consumer

class RuleViewModel : BaseViewModel() {
    private val mApi = Common()
    /**
     * Keyed by rule type. Each entry is created once by `getRuleLiveData` and then reused, so
     * observers and `updateHtmlContent` share one object.
     */
    private val mManagedRules = SparseArray<MutableLiveData<String>>()
    private val mProductLiveInfo = MutableLiveData<ProductLiveInfo>()
    val productLiveInfoLiveData: LiveData<ProductLiveInfo> = mProductLiveInfo

    /**
     * 获取规则的html格式文本，可供展示
     */
    fun getRuleLiveData(type: Int): LiveData<String> {
        // Get-or-create: observing type 3 before `getRule(3)` runs still works, because the later
        // result posts into this same instance.
        return mManagedRules.get(type) ?: MutableLiveData<String>().also { mManagedRules.put(type, it) }
    }

    fun getRule(type: Int) {
        addDisposable(
            mApi.getRule(type).subscribe({
                // Null data posts an empty string. Errors are only logged, so observers keep their
                // last value.
                updateHtmlContent(type, it.data ?: "")
            }, {
                Log.e(TAG, "getRule with error: $it")
            })
        )
    }

    /**
     * 获取实时数据
     */
    fun getProductLiveInfo(number: String) {
        val listener = Consumer<Response<ProductLiveInfo>> {
            // Only a successful response with non-null data reaches observers. A failed response
            // or a thrown error is logged and leaves the previous value in place.
            if (it.isSuccessFull() && it.data != null) {
                mProductLiveInfo.postValue(it.data);
            } else {
                Log.e(TAG, "getProductLiveInfo with error: $it")
            }
        }
        val errorConsumer = Consumer<Throwable> { Log.e(TAG, "getProductLiveInfo with error: $it") }
        addDisposable(
            LiveApi(BuildConfig.server("https://api-server.example"))
                .getProductLiveInfo(
                    CommonUtil.getInstance().userID, number
                )
                .subscribe(listener, errorConsumer)
        )
    }

    private fun updateHtmlContent(type: Int, newHtmlData: String) {
        getRuleLiveData(type).apply {
            // The cast holds because `getRuleLiveData` only ever stores `MutableLiveData`
            // instances.
            this as MutableLiveData<String>
            postValue(newHtmlData)
        }
    }

    companion object {
        val TAG = RuleViewModel::class.java.simpleName
    }
}
