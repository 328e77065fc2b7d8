/*
 * Holds the replay screen's state as LiveData and turns user actions into new values for the
 * overlay to observe. The product list comes from the live API. seekItem, seekToPercent and
 * updatePlayTime post the selected product, the seek target and the play position. Likes are
 * counted locally and sent in one call when the view model is cleared.
 */
package com.vallevel.live.fragment

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.live.inject.HostInjection
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.ReplayProduct
import com.vallevel.live.model.SaleProductInfo

class ReplayViewModel(application: Application) : BaseLiveViewModel(application) {
    private val mReplayProductList = MutableLiveData<List<ReplayProduct>>()
    private val mPlayBackItem = MutableLiveData<LiveDataOnceDeliver<ReplayProduct>>()
    private val mSeekTime = MutableLiveData<LiveDataOnceDeliver<Int>>()
    private val mPlayState = MutableLiveData<Boolean>()
    private val mPlayTime = MutableLiveData<Long>()
    /**
     * Video length in seconds, the unit formatTimeDuration and seekToPercent assume; it is the
     * denominator for every percent conversion.
     */
    var videoLength: Long = 0
    /**
     * Likes tapped during this view model's life, sent together in onCleared.
     */
    private var mLikeCount = 0

    fun getSeekTimeLiveData(): LiveData<LiveDataOnceDeliver<Int>> {
        return mSeekTime
    }

    val playTimeObserver: LiveData<Long>
        get() = mPlayTime
    val playState: LiveData<Boolean>
        get() = mPlayState

    fun togglePlay() {
        // A null state counts as playing, so the first toggle posts false; postValue applies the
        // new value later on the main thread.
        mPlayState.postValue(!(mPlayState.value ?: true))
    }

    override fun queryChatHistoryMessage() {}
    val productListLiveData: LiveData<List<ReplayProduct>>
        get() = mReplayProductList

    val seekItemLiveData: LiveData<LiveDataOnceDeliver<ReplayProduct>>
        get() = mPlayBackItem

    fun getProductList(liveId: String) {
        addDisposable(liveApi.getReplayProductList(
            liveId,
            HostInjection.instance().getUserId()
        )
            .subscribe({
                // A failed response reports its own message and code, while a thrown error reports
                // its message with code -1.
                if (it.isSuccessFull()) {
                    mReplayProductList.postValue(it.data)
                } else {
                    onApiError(it.message, it.code)
                }
            }) { t -> onApiError(t.message, -1) })
    }

    fun seekItem(item: ReplayProduct) {
        // Clears the talking flag on every SaleProductInfo in the current list, then sets it on
        // the chosen item, so at most one sale product is marked; other ReplayProduct types are
        // left untouched.
        val productList = mReplayProductList.value ?: listOf()
        for (product in productList) {
            if (product is SaleProductInfo) {
                product.talking = 0
            }
        }
        if (item is SaleProductInfo) {
            item.talking = 1
        }
        mPlayBackItem.postValue(LiveDataOnceDeliver(item))
    }

    fun seekToPercent(percent: Int) {
        // The percent of videoLength, truncated to whole seconds: 25 percent of a 3600-second
        // video gives 900.
        val seekSeconds = (videoLength * 1f / 100 * percent).toInt()
        mSeekTime.postValue(LiveDataOnceDeliver(seekSeconds))
    }

    fun updatePlayTime(timeOffset: Int) {
        // Widened to Long for the play-time stream that the fragment divides by videoLength.
        mPlayTime.postValue(timeOffset.toLong())
    }

    override fun like() {
        mLikeCount++
        addLikeCount()
        makeLikeEvent()
    }

    override fun onCleared() {
        super.onCleared()
        // The batched count is sent once, only if at least one like was tapped; the subscription
        // is not kept.
        if (mLikeCount > 0) {
            liveApi.addLike(liveId, mLikeCount).subscribe()
        }
    }

    companion object {
        private const val HOUR_SECONDS = 60 * 60
        private const val MINUTE_SECONDS = 60
        fun formatTimeDuration(time: Long): String {
            // Seconds are split into hours, minutes and seconds. Minutes and seconds always get
            // two digits, and hours appear only when non-zero, padded to two: 3725 gives 01:02:05,
            // 45 gives 00:45, and 36000 gives 10:00:00.
            val hours = time / HOUR_SECONDS
            val minute = time % HOUR_SECONDS / MINUTE_SECONDS
            val second = time % MINUTE_SECONDS
            val sb = StringBuilder()
            if (hours > 9) {
                sb.append(hours)
                sb.append(":")
            } else if (hours > 0) {
                sb.append("0")
                sb.append(hours)
                sb.append(":")
            }
            if (minute < 10) {
                sb.append("0")
            }
            sb.append(minute)
            sb.append(":")
            if (second < 10) {
                sb.append("0")
            }
            sb.append(second)
            return sb.toString()
        }
    }
}
