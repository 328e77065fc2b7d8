/*
 * Loads the product list for one live room and exposes the list, the product count, the cart count
 * and a change event to observers through LiveData. It also reacts to incoming IM messages: one
 * message type marks which products are currently being talked about, and another updates the
 * count and forces a reload. `initWithLiveId` must run first, because later reloads reuse the live
 * id and state it stores. The message listener is registered at construction, and `onCleared`
 * removes it and disposes pending requests.
 */
package com.vallevel.live.fragment

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.annotations.SerializedName
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.vallevel.live.api.LiveApi
import com.vallevel.live.inject.HostInjection
import com.vallevel.live.model.CustomMessage
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.MessageType
import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.SaleProductInfo
import com.vallevel.live.model.StockInfo
import com.vallevel.live.model.TalkingProduct
import com.vallevel.live.model.TalkingProductItem
import com.vallevel.live.utils.TIMMessageUtil
import com.vallevel.webservice.Response
import com.vallevel.webservice.utils.JsonUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SaleProductViewModel : ViewModel() {
    companion object {
        private val TAG = SaleProductViewModel::class.java.simpleName
    }
    private val api = LiveApi(HostInjection.instance().baseUrl)
    private val mProductList = MutableLiveData<List<SaleProduct>>()
    private val mCartCount = MutableLiveData<Int>()
    private val mProductCount = MutableLiveData<Int>()
    /**
     * Items are changed in place without reposting the list, so this event is how observers learn
     * they need to redraw.
     */
    private val mLiveProductChanged = MutableLiveData<LiveDataOnceDeliver<Boolean>>()
    /**
     * A value of 0 selects the live product endpoint and any other value selects the replay
     * endpoint. It is stored so a forced reload uses the same endpoint.
     */
    private var state = 0
    val liveProductChangedLiveData: LiveData<LiveDataOnceDeliver<Boolean>> = mLiveProductChanged
    val productListLiveData: LiveData<List<SaleProduct>> = mProductList
    val cartCountLiveData: LiveData<Int> = mCartCount
    val productCountLiveData: LiveData<Int> = mProductCount
    private val disposables = CompositeDisposable()
    private var mLiveId: String? = null;
    var offset = 0
    var lastPosition = 0

    private val mMessageListener = object : TIMMessageListener {
        override fun onNewMessages(msgs: MutableList<TIMMessage>): Boolean {
            msgs?.let {
                for (message in it) {
                    val customMessage = TIMMessageUtil.parseCustomMessage(message)
                    handleCustomMessage(customMessage)
                }
            }
            return false
        }
    }

    init {
        TIMManager.getInstance().addMessageListener(mMessageListener)
    }

    private fun handleCustomMessage(message: CustomMessage?) {
        message ?: return

        when {
            message.type == MessageType.PRODUCT_CHANGED.value -> {
                // A null decode falls back to an empty array, so every product ends up with
                // talking = 0. For example, if the content lists only "A1" and the list holds A1
                // and B2, A1 gets 1 and B2 gets 0.
                val talkingListItems = JsonUtil.decodeArray(message.content, TalkingProductItem::class.java) ?: arrayOf()
                // Items are cast to SaleProductInfo and mutated inside the current value. If no
                // list has loaded yet, nothing changes, but the change event is still posted.
                mProductList.value?.let { it ->
                    for (info in it) {
                        (info as SaleProductInfo).talking = if (isItemTalking(info, talkingListItems)) 1 else 0
                    }
                }
                notifyChanged()
            }
            message.type == MessageType.PRODUCT_MODIFIED.value -> {
                try {
                    // A null decode returns silently. Any exception thrown while decoding or
                    // handling is only logged.
                    val obj = JsonUtil.decodeObject(message.content, ChangeMessage::class.java) ?: return
                    handleModifyMessage(obj)
                } catch (e: Exception) {
                    Log.e(TAG, e.toString())
                }
            }
        }
    }

    /**
     * Matches on `number()` by a linear scan, returning at the first equal entry.
     */
    private fun isItemTalking(item: SaleProduct, talkingItems: Array<out TalkingProduct>): Boolean {
        for (number in talkingItems) {
            if (item.number() == number.number()) {
                return true
            }
        }
        return false
    }

    private fun handleModifyMessage(message: ChangeMessage) {
        // Only business_type 1 is acted on. Before any `initWithLiveId`, `mLiveId` is null, so
        // only the count is posted and no reload happens.
        if (message.type == 1) {
            mProductCount.postValue(message.count)
            mLiveId?.let { initWithLiveId(it, state,true) }
        }
    }

    /**
     * By default, a call with the same id and a non-empty cached list does nothing. Passing
     * forceRefresh reloads anyway.
     */
    fun initWithLiveId(liveId:String,state:Int,forceRefresh : Boolean = false) {
        // Reload only when forced, when the live id changes, or when the cached list is empty
        if(!forceRefresh && mLiveId==liveId && (mProductList.value?.isEmpty() != true)) return
        // These are stored before the request is made, so a failed request still leaves them in
        // place for later forced reloads.
        this.state = state
        mLiveId = liveId
        if(state == 0){
            disposables.add(api.getLiveProductList(liveId, HostInjection.instance().userId)
                .subscribe(Consumer { t: Response<LiveApi.LiveProductInfo> ->
                    if (t.isSuccessFull()) {
                        // Missing data becomes an empty list. The product count is taken from the
                        // list size, so a missing list gives 0.
                        val productList = t.data?.productList ?: emptyList()
                        mProductList.postValue(productList)
                        mProductCount.postValue(t.data?.productList?.size ?: 0)
                        mCartCount.postValue(t.data?.cartCount ?: 0)
                    } else {
                        Log.e(TAG, "Error message[${t.message}], code[${t.code}]")
                    }
                }, Consumer { t: Throwable ->
                    Log.e(TAG, "Error message[${t.message}]")
                }))
        }else{
            disposables.add(api.getReplayAllProductList(liveId, HostInjection.instance().userId)
                .subscribe(Consumer { t: Response<LiveApi.LiveProductInfo> ->
                    if (t.isSuccessFull()) {
                        val productList = t.data?.productList ?: emptyList()
                        mProductList.postValue(productList)
                        mProductCount.postValue(t.data?.productList?.size ?: 0)
                        mCartCount.postValue(t.data?.cartCount ?: 0)
                    } else {
                        Log.e(TAG, "Error message[${t.message}], code[${t.code}]")
                    }
                }, Consumer { t: Throwable ->
                    Log.e(TAG, "Error message[${t.message}]")
                }))
        }
    }

    /**
     * Returns the first item, in list order, whose number equals keyWords or whose index as text
     * equals it. For example, "3" matches index 3 or number "3". Returns null when no list is
     * loaded.
     */
    fun searchProductList(keyWords: String): SaleProduct? {
        mProductList.value?.let {
            for (info in it) {
                if (info.number() == keyWords || info.index().toString() == keyWords) {
                    return info
                }
            }
        }
        return null
    }

    /**
     * The request is fire-and-forget: both the response and any error are ignored. Nothing is sent
     * when there is no live id or it is empty.
     */
    fun sendPurchaseMessage(productNumber: String) {
        mLiveId?.let {
            if (it.isNotEmpty()) {
                disposables.add(api.sendPurchaseMessage(it, HostInjection.instance().username, productNumber).subscribe(
                    Consumer { t: Response<Any>? -> },
                    Consumer { t: Throwable? -> }
                ))
            }
        }
    }

    /**
     * Copies the input so the caller's list is left unchanged, then sorts by ascending `index()`.
     */
    private fun sortList(productList: List<SaleProduct>): List<SaleProduct> {
        val list = ArrayList<SaleProduct>()
        list.addAll(productList)
        list.sortWith(Comparator { o1, o2 -> o1.index().compareTo(o2.index()) })
        return list
    }

    override fun onCleared() {
        // Disposing stops pending callbacks from posting values after the ViewModel is cleared.
        // The listener is removed from the shared TIMManager instance.
        disposables.clear()
        TIMManager.getInstance().removeMessageListener(mMessageListener)
        super.onCleared()
    }

    private fun queryStockSize(number: String) {
        disposables.add(api.searchStockCount(HostInjection.instance().userId, number)
            .subscribe(Consumer { t: Response<StockInfo> ->
                if (t.isSuccessFull()) {
                    // A missing stockCount becomes 0, which is later treated as sold out.
                    updateItemStockInfo(number, t.data?.stockCount ?: 0)
                } else {
                    Log.e(TAG, "queryStockSize failed: ${t.message}[${t.code}]")
                }
            }, Consumer { t: Throwable ->
                Log.e(TAG, "queryStockSize failed: ${t.message}")
            }))
    }

    private fun updateItemStockInfo(number: String, stockCount: Int) {
        mProductList.value?.let {
            for (info in it) {
                if (info.number() == number) {
                    // stockCount 0 or below counts as sold out and sets state 0. A positive count
                    // sets state 1.
                    val soldOut = stockCount <= 0

                    // When an item already matches, the scan continues, so a later item with the
                    // same number can still be updated. After the first change, the loop stops.
                    if (info.isSoldOut == soldOut) {
                        continue
                    }

                    (info as SaleProductInfo).state = if (soldOut) 0 else 1
                    break
                }
            }
        }
        // The event is posted even if no item changed.
        notifyChanged()
    }

    private fun notifyChanged() {
        mLiveProductChanged.postValue(LiveDataOnceDeliver(true))
    }

    /**
     * JSON keys map onto these fields. Missing keys keep the defaults, so an absent business_type
     * (-1) is ignored by `handleModifyMessage`.
     */
    private data class ChangeMessage(
        @SerializedName("business_type") var type: Int = -1,
        @SerializedName("total_product_count") var count: Int = 0,
        @SerializedName("product") var productList: List<SaleProductInfo> = emptyList()
    )
}
