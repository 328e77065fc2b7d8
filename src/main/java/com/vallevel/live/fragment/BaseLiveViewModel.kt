/*
 * Backs a live or replay screen by keeping its state in LiveData for the UI to watch: live info,
 * anchor info, like count, share info, network flags, API errors and an overall live state.
 * setLiveId loads the live or replay info through LiveApi and then asks the subclass to query chat
 * history. Like events wait in a bounded queue that a Timer drains one message every 150 ms into
 * customMessageLiveData, which spaces out bursts. Every Rx subscription made here goes into one
 * CompositeDisposable, which is cleared, and the timer cancelled, in onCleared.
 */
package com.vallevel.live.fragment

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.live.api.LiveApi
import com.vallevel.live.inject.HostInjection
import com.vallevel.live.model.AnchorInfo
import com.vallevel.live.model.CustomMessage
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.LiveInfo
import com.vallevel.live.model.MessageType
import com.vallevel.live.model.ShareInfo
import com.vallevel.webservice.Response

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ArrayBlockingQueue

/**
 * Subclasses supply like() and queryChatHistoryMessage().
 */
abstract class BaseLiveViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        internal val TAG = BaseLiveViewModel::class.java.simpleName
    }

    enum class LiveState {
        NORMAL,
        NETWORK_ERROR,
        NOT_FOUND,
        LEAVE_MOMENT,
        COMPLETE,
        LOADING
    }

    /**
     * Only ever rises; written under synchronized(this) in updateLikeCount.
     */
    private var _likeCount = 0
    /**
     * The last state posted; once it is NOT_FOUND, LEAVE_MOMENT or COMPLETE, onLiveStateChanged
     * ignores every later state.
     */
    private var mPrevState: LiveState? = null
    protected val liveApi = LiveApi(HostInjection.instance().baseUrl)
    private var mLiveId = ""

    private val mApiErrorMessage = MutableLiveData<String>()
    private val mWifiNetworkState = MutableLiveData<Boolean>()
    private val mCellularNetworkState = MutableLiveData<Boolean>()
    private val mApiErrorCode = MutableLiveData<Int>()

    private val mAnchorInfo = MutableLiveData<AnchorInfo>()
    private val mLiveInfo = MutableLiveData<LiveInfo>()

    private val mLikeCount = MutableLiveData<Int>()
    private val _shareInfo = MutableLiveData<LiveDataOnceDeliver<ShareInfo>>()

    val shareInfo = _shareInfo as LiveData<LiveDataOnceDeliver<ShareInfo>>
    val likeCount: Int get() = _likeCount
    val likeCountLiveData = mLikeCount as LiveData<Int>
    protected val mCustomMessage = MutableLiveData<CustomMessage>()
    val customMessageLiveData = mCustomMessage as LiveData<CustomMessage>

    private val mLiveState = MutableLiveData<LiveState>()
    val liveStateLiveData = mLiveState as LiveData<LiveState>

    val anchorInfoLiveData = mAnchorInfo as LiveData<AnchorInfo>
    val liveInfoLiveData = mLiveInfo as LiveData<LiveInfo>

    val wifiNetworkStateLiveData = mWifiNetworkState as LiveData<Boolean>
    val cellularNetworkStateLiveData = mCellularNetworkState as LiveData<Boolean>
    val apiErrorMessageLiveData = mApiErrorMessage as LiveData<String>
    val liveId get() = mLiveId

    val apiErrorCodeLiveData = mApiErrorCode as LiveData<Int>

    /**
     * Holds at most 100 like messages; makeLikeEvent drops the oldest when it is full.
     */
    private val _customMessageQueue = ArrayBlockingQueue<CustomMessage>(100)
    private val _likeEventTimer = Timer()
    private val likeEventTimerTask = object : TimerTask() {
        override fun run() {
            try {
                // poll() returns at once; a run that finds the queue empty delivers nothing.
                val message = _customMessageQueue.poll() ?: return
                message?.apply {
                    mCustomMessage.postValue(message)
                }
                Log.d(TAG, "Handle like message[$message]")
            } catch (_: InterruptedException) {
            }
        }
    }

    private val disposables: CompositeDisposable

    init {
        // The first run is at once, then one every 150 ms on the Timer's own thread, so at most
        // about 6 queued likes reach the UI per second; postValue is needed because this is not
        // the main thread.
        this._likeEventTimer.schedule(this.likeEventTimerTask, 0, 150)
        this.disposables = CompositeDisposable()
    }

    /**
     * Only raises the count: with 5 stored, 3 is ignored and 7 is stored and posted. Callers
     * include Rx callbacks, hence the lock and postValue.
     */
    protected fun updateLikeCount(newValue: Int) {
        synchronized(this) {
            if (_likeCount < newValue) {
                _likeCount = newValue
                mLikeCount.postValue(_likeCount)
            }
        }
    }

    /**
     * The lock is reentrant, so reading _likeCount and raising it by one happen as one step.
     */
    fun addLikeCount() {
        synchronized(this) {
            updateLikeCount(_likeCount + 1)
        }
    }

    fun setLikeCount(value: Int) {
        updateLikeCount(value)
    }

    fun onWifiNetworkConnectivityChanged(isConnected: Boolean) {
        mWifiNetworkState.postValue(isConnected)
    }

    fun onCellularNetworkConnectivityChanged(isConnected: Boolean) {
        mCellularNetworkState.postValue(isConnected)
    }

    fun setLiveId(value: String, liveState: Int) {
        // The same id again does nothing. getLiveInfo gets the id directly, while
        // queryChatHistoryMessage runs after mLiveId is set, so the subclass sees the new liveId.
        if (value != liveId) {
            getLiveInfo(value, liveState)
            mLiveId = value
            queryChatHistoryMessage()
        }
    }

    //点赞
    abstract fun like()

    //查询消息
    abstract fun queryChatHistoryMessage()

    //分享直播
    fun getShareInfo() {
        // Uses the current liveId; failures and errors are only logged.
        liveApi.getShareInfo(liveId, HostInjection.instance().userId).subscribe({ response ->
            if (response.isSuccessFull()) {
                _shareInfo.postValue(LiveDataOnceDeliver(response.data))
            } else {
                Log.e(TAG, "getShareInfo error: $response")
            }
        }, { ex ->
            Log.e(TAG, "getShareInfo error: $ex")
        }).apply {
            addDisposable(this)
        }
    }

    fun onLiveStateChanged(newState: LiveState) {
        Log.d(TAG, "onLiveStateChanged(newState: $newState)")
        // Before any state has been posted, mPrevState is null and passes. After COMPLETE, a later
        // NORMAL returns here and is never posted.
        synchronized(mLiveState) {
            when (mPrevState) {
                LiveState.NOT_FOUND,
                LiveState.LEAVE_MOMENT,
                LiveState.COMPLETE -> return
                else -> {
                }
            }
            mLiveState.postValue(newState)
            mPrevState = newState
        }
    }

    /**
     * By default every API error ends in NOT_FOUND, which is terminal, so the screen stays there;
     * message and code are only for overrides.
     */
    open fun onApiError(message: String?, code: Int) {
        onLiveStateChanged(LiveState.NOT_FOUND)
    }

    private fun getLiveInfo(id: String, liveState: Int) {
        val onSuccess = { response: Response<LiveInfo> ->
            if (response.isSuccessFull()) {
                mLiveInfo.postValue(response.data)
                // Missing data gives 0, which updateLikeCount ignores unless nothing is stored
                // yet.
                updateLikeCount(response.data?.likeCount ?: 0)
                // The same LiveInfo object is also posted as the anchor info.
                mAnchorInfo.postValue(response.data)
            } else {
                onApiError(response.message, response.code)
            }
        }
        val onError = { throwable: Throwable ->
            onApiError(throwable.message, -1)
        }
        val disposable = run {
            // A liveState of 0 loads live info, and any other value loads replay info.
            if (liveState == 0) {
                liveApi.getLiveInfo(id, HostInjection.instance().userId)
            } else {
                liveApi.getReplayInfo(id, HostInjection.instance().userId)
            }
        }.subscribe(onSuccess, onError)
        addDisposable(disposable)
    }

    //下单购买成功的一条message
    fun sendPurchaseMessage(productNumber: String) {
        // Uses mLiveId, which stays "" until setLiveId has run.
        liveApi.sendPurchaseMessage(mLiveId, HostInjection.instance().username, productNumber)
            .subscribe({
                Log.i(TAG, "sendPurchaseMessage Response: $it")
            }, {
                Log.d(TAG, "sendPurchaseMessage error: $it")
            }).apply {
                addDisposable(this)
            }
    }

    override fun onCleared() {
        // Disposing keeps pending callbacks from posting after clearing, and cancel stops the
        // timer thread so no more like messages are delivered.
        disposables.clear()
        _likeEventTimer.cancel()

        super.onCleared()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun makeLikeEvent(count: Int = 1) {
        for (i in 0 until count) {
            // Each like is its own message of type LIKE, so count 3 queues three messages,
            // delivered 150 ms apart.
            val msg = CustomMessage(null, MessageType.LIKE.value, 1, null)
            // When the queue is full, the oldest message is removed to make room, so a burst keeps
            // its newest likes.
            if (!_customMessageQueue.offer(msg)) {
                _customMessageQueue.poll()
                _customMessageQueue.offer(msg)
            }
        }
    }

}
