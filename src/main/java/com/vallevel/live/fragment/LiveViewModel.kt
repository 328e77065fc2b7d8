/*
 * Drives a live-stream screen from a Tencent IM group chat and the live web API, and exposes the
 * results as LiveData. The first non-empty group id starts SDK init and login. A successful login
 * joins the group, opens the group conversation and starts a timer, and onCleared undoes these
 * steps in reverse. Incoming batches, and messages sent or fetched locally, all pass through one
 * listener. It keeps chat text in a shared list and routes custom messages by type: product
 * changes and live completion act at once, like resets adjust the like count, room-entry and
 * purchase notices wait in a bounded queue that the timer drains, and other types are posted
 * straight away.
 */
package com.vallevel.live.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMValueCallBack
import com.vallevel.live.inject.HostInjection
import com.vallevel.live.model.ChatHistory
import com.vallevel.live.model.CustomMessage
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.MessageType
import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.TalkingProduct
import com.vallevel.live.model.TalkingProductItem
import com.vallevel.live.utils.TIMMessageUtil
import com.vallevel.webservice.Response
import com.vallevel.webservice.utils.JsonUtil
import io.reactivex.functions.Consumer
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The timer task runs on its own thread, and the SDK and Rx callbacks may also run off the main
 * thread, so each LiveData here is updated with postValue.
 */
class LiveViewModel(app: Application) : BaseLiveViewModel(app) {

    private var mGroupId = ""
    private var mConversation: TIMConversation? = null
    private val mActiveProductList = MutableLiveData<List<TalkingProduct>>()
    /**
     * Holds how many messages the latest batch actually added, not the messages; observers read
     * those through getReceivedMessages.
     */
    private val mChatMessageList =  MutableLiveData<Int>()
    /**
     * addAllAbsent skips any message equal to one already listed and returns how many it added.
     */
    private val mReceivedMessageList = CopyOnWriteArrayList<TIMMessage>()
    private val mToastMessage = MutableLiveData<String>()
    private val mClickedProduct = MutableLiveData<LiveDataOnceDeliver<SaleProduct>>()
    fun getClickedProductLiveData(): LiveData<LiveDataOnceDeliver<SaleProduct>> = mClickedProduct

    private val mPlaybackUrl = MutableLiveData<LiveDataOnceDeliver<String>>()
    private val mResumeLive = MutableLiveData<LiveDataOnceDeliver<Boolean>>()
    fun getPlaybackUrlLiveData(): LiveData<LiveDataOnceDeliver<String>> = mPlaybackUrl
    fun getResumeLiveLiveData(): LiveData<LiveDataOnceDeliver<Boolean>> = mResumeLive

    private val mPlaybackStateComplete = MutableLiveData<Boolean>()
    fun getPlaybackStateLiveData(): LiveData<Boolean> = mPlaybackStateComplete

    // 当前直播状态
    fun playbackCompleted() = mPlaybackStateComplete.postValue(true)
    fun resumeLive() = mResumeLive.postValue(LiveDataOnceDeliver(true))

    fun updateClickedProduct(product: SaleProduct?) {
        // Drops null and a product equal to the one currently held, so clicking the same product
        // again posts nothing new.
        if ((product == null) || (product == mClickedProduct.value?.data())) {
            return
        }

        mClickedProduct.postValue(LiveDataOnceDeliver(product))
    }

    private val mMessageListener: TIMMessageListener = object : TIMMessageListener {
        // Also called directly with locally built messages (own text, announcements, fetched
        // history), so those follow the same path as server pushes.
        override fun onNewMessages(list: MutableList<TIMMessage>): Boolean {
            val chats = mutableListOf<TIMMessage>()
            list.forEach {
                if (TIMMessageUtil.isChatMessage(it)) {
                    chats.add(it)
                    // Acts as continue, so a chat message is never also parsed as a custom
                    // message.
                    return@forEach
                }
                handleCustomMessage(TIMMessageUtil.parseCustomMessage(it))
            }

            if (chats.isNotEmpty()) {
                // Posts only the count of new messages: a batch of three where one was already
                // listed posts 2.
                mChatMessageList.postValue(mReceivedMessageList.addAllAbsent(chats))
            }

            return false
        }
    }

    private fun initIMAndLogin() {
        TIMManager.getInstance().addMessageListener(mMessageListener)
        val config = TIMSdkConfig(HostInjection.instance().getImAppId()).setLogLevel(3)
        TIMManager.getInstance().init(getApplication(), config)
        // Only a successful login continues setup; on failure mConversation stays null, so later
        // sends are skipped.
        TIMManager.getInstance().login(HostInjection.instance().getImIdentifier(), HostInjection.instance().getImSign(), object : TIMCallBack {
            override fun onSuccess() {
                onLoginSuccess()
            }

            override fun onError(code: Int, desc: String) {
                Log.e(TAG, "On login error: code[$code], desc[$desc]")
            }
        })
    }

    private fun onLoginSuccess() {
        val conversationsManager = TIMManager.getInstance()
        // The join request is only started here; the conversation is fetched and the timer started
        // without waiting for its callback.
        addToChatGroup(mGroupId)
        mConversation = conversationsManager.getConversation(TIMConversationType.Group, mGroupId)

        // Timer.schedule also throws IllegalStateException when this TimerTask was already
        // scheduled, so a repeated login success is ignored too.
        try {
            mConsumerTimer.schedule(mMessageConsumer, 0, MESSAGE_CONSUMER_DELAY_TIME)
        } catch (e: IllegalStateException) {
            // cancelled before
        }
    }

    /**
     * Returns the backing list itself, so readers see later additions without a new LiveData
     * value.
     */
    fun getReceivedMessages(): MutableList<TIMMessage> = mReceivedMessageList

    fun setImGroupId(groupId: String) {
        // Only the first non-empty id sticks; an empty id leaves mGroupId empty, so it does not
        // block a later call.
        if (mGroupId.length > 0) {
            return
        }

        mGroupId = groupId
        initIMAndLogin()
    }

    fun getChatMessageArrivedLiveData(): LiveData<Int> = mChatMessageList

    fun getCurrentProductListLiveData(): LiveData<List<TalkingProduct>> = mActiveProductList

    fun viewLiveReplay(playUrl: String?) {
        // A null URL is still posted, but only a non-null one resets the playback-complete flag to
        // false.
        mPlaybackUrl.postValue(LiveDataOnceDeliver(playUrl))
        if (playUrl != null) {
            mPlaybackStateComplete.postValue(false)
        }
    }

    fun sendMessage(message: String) {
        val msg = TIMMessageUtil.buildTextMessage(validUsername(), message)
        sendMessage(msg)

        // Echoed right after the asynchronous send starts, so the message shows even if the send
        // later fails.
        mMessageListener.onNewMessages(listOf(msg))
    }

    // falls back to "用户" plus the last four digits of the phone number
    private fun validUsername(): String {
        // With an empty username and phone "0123456789", "6789" is folded onto "用户", giving
        // "用户6789"; a phone of four characters or fewer is used whole, and an empty one gives just
        // "用户".
        return HostInjection.instance().getUsername().takeIf { it.isNotEmpty() } ?:
            HostInjection.instance().getPhoneNumber()
                .let { return@let if (it.length > 4) it.substring(it.length - 4) else it }
                .fold("用户") { acc: String, c: Char -> "$acc$c" }
    }

    private fun sendMessage(message: TIMMessage) {
        // While mConversation is null, before login succeeds, nothing is sent and no callback
        // runs.
        mConversation?.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(sent: TIMMessage) {
            }

            override fun onError(code: Int, desc: String?) {
                Log.e(TAG, "sendMessage error: code[$code], desc[$desc]")
                // The SDK's error description, which may be null, becomes the toast text.
                mToastMessage.postValue(desc)
            }
        })
    }

    override fun like() {
        val msg = TIMMessage()
        val elem = TIMCustomElem()

        // The local count and like event update at once, whatever the send result; LIKE messages
        // reaching the listener are dropped in enqueueMessage, so they never change the count.
        addLikeCount()
        elem.data = JsonUtil
                .encode(CustomMessage(type = MessageType.LIKE.value))
                .toByteArray()
        msg.addElement(elem)

        sendMessage(msg)

        makeLikeEvent()
    }

    fun sendAnnouncementMessage() {
        val msg = TIMMessage()
        val elem = TIMCustomElem()

        elem.data = JsonUtil
                .encode(CustomMessage(type = MessageType.ANNOUNCEMENT.value))
                .toByteArray()
        msg.addElement(elem)

        // Unlike text messages, the announcement reaches the listener only after the server
        // accepts it; send errors are ignored.
        mConversation?.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(message: TIMMessage) {
                mMessageListener.onNewMessages(listOf(message))
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    override fun onCleared() {
        // Stops receiving, leaves the group, then cancels the timer, which ends its thread and
        // makes any later schedule throw.
        TIMManager.getInstance().removeMessageListener(mMessageListener)
        quitChatGroup(mGroupId)
        mConsumerTimer.cancel()
        super.onCleared()
    }

    private fun addToChatGroup(groupId: String) {
        // "live" is passed as the join-request reason; success needs no action.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "live", object : TIMCallBack {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String) {
                Log.e(TAG, "addToChatGroup[$groupId] error: code[$code], desc[$desc]")
            }
        })
    }

    private fun quitChatGroup(groupId: String) {
        TIMGroupManager.getInstance().quitGroup(groupId, object : TIMCallBack {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String) {
                Log.e(TAG, "quitChatGroup[$groupId] error: code[$code], desc[$desc]")
            }
        })
    }

    private fun handleCustomMessage(message: CustomMessage?): Boolean {
        if (message == null) {
            return false
        }

        // NORMAL and ANNOUNCEMENT are dropped; the result is true only for types routed on.
        val valid = message.type != MessageType.NORMAL.value
                && message.type != MessageType.ANNOUNCEMENT.value
        if (valid) {
            when (message.type) {
                MessageType.PRODUCT_CHANGED.value -> handleProductChanged(message)
                MessageType.LIVE_COMPLETE.value -> handleCompleteMessage(message)
                else -> enqueueMessage(message)
            }
        }
        return valid
    }

    private fun enqueueMessage(message: CustomMessage) {
        if (message.type == MessageType.LIKE.value) {
            return
        }

        if (message.type == MessageType.LIKE_RESET.value) {
            // The server total in praise_count drives the event: local 40 and total 45 sets 45 and
            // calls makeLikeEvent(5); a total of 30 gives -10 and falls back to makeLikeEvent()
            // with no argument.
            val lastLikeCount = likeCount
            var deltaLikeCount = 1
            try {
                val likeCount = JSONObject(message.content).getInt("praise_count")
                updateLikeCount(likeCount)
                deltaLikeCount = likeCount - lastLikeCount
            } catch (e: Exception) {
                Log.e(TAG, "WTF")
                addLikeCount()
            }
            if (deltaLikeCount >= 0) {
                makeLikeEvent(deltaLikeCount)
            } else {
                makeLikeEvent()
            }
            return
        }



        // Room entries and purchase notices are throttled: the timer releases at most one per run.
        if (message.type == MessageType.ENTER_ROOM.value
                || message.type == MessageType.BUY_COUNT.value) {

            try {
                // drop the oldest message when the queue is full
                if (!mMessageQueue.offer(message)) {
                    // Keeps the newest ten: with ten queued, the head is removed so the new one
                    // fits.
                    mMessageQueue.poll()
                    mMessageQueue.offer(message)
                }
            } catch (e: Exception) {
                Log.e(TAG, "WTF")
            }

            return
        }

        // Every other type is posted immediately.
        mCustomMessage.postValue(message)
    }

    @SuppressLint("CheckResult")
    fun getActiveProductList() {
        if (liveId.isEmpty()) {
            return
        }

        val disposable = liveApi
                .getTalkingProductList(liveId, HostInjection.instance().getUserId())
                .subscribe(Consumer { response ->
                    if (response.isSuccessFull()) {
                        // response.data replaces the product list as it is.
                        mActiveProductList.postValue(response.data)
                    } else {
                        Log.e(TAG, "getActiveProductList Error: $response")
                    }
                }, Consumer { throwable -> Log.e(TAG, "getActiveProductList Error: $throwable") })

        // Tracked so the subscription is disposed along with the view model.
        addDisposable(disposable)
    }

    private fun handleCompleteMessage(message: CustomMessage) {
        if (message.type != MessageType.LIVE_COMPLETE.value) return
        onLiveStateChanged(LiveState.COMPLETE)
    }

    override fun queryChatHistoryMessage() {
        val disposable = liveApi.getLiveChatHistory(HostInjection.instance().getUserId(), liveId)
                .subscribe(object : Consumer<Response<ChatHistory>> {
                    override fun accept(response: Response<ChatHistory>) {
                        if (response.isSuccessFull()) {
                            val messages = mutableListOf<TIMMessage>()
                            // Entries lacking a login name or text are skipped; the rest go
                            // through the listener like new arrivals, and an empty result posts
                            // nothing.
                            response.data?.getMessages()?.forEach {
                                val userName = it.getLoginName() ?: ""
                                val msgContent = it.getMessageText() ?: ""

                                if (userName.isNotEmpty() && msgContent.isNotEmpty()) {
                                    messages.add(TIMMessageUtil.buildTextMessage(userName, msgContent))
                                }
                            }
                            mMessageListener.onNewMessages(messages)
                        }
                    }
               }, Consumer<Throwable> { throwable -> Log.e(TAG, "queryChatHistoryMessage Error: $throwable") })
        addDisposable(disposable)
    }

    /**
     * offer fails instead of blocking when all ten slots are full, which enqueueMessage relies on.
     */
    private val mMessageQueue = ArrayBlockingQueue<CustomMessage>(sMessageQueueSize)
    /**
     * Runs on the timer's single thread, so blocking in poll delays only this task; an interrupt
     * just ends the run.
     */
    private val mMessageConsumer = object : TimerTask() {
        override fun run() {
            try {
                // poll() waits up to 2000 ms for a message to be queued, and the timer waits
                // 2000 ms after each run, so queued messages are posted no faster than one every
                // two seconds.
                mMessageQueue.poll(MESSAGE_CONSUMER_DELAY_TIME, TimeUnit.MILLISECONDS)?.also {
                    mCustomMessage.postValue(it)
                }
            } catch (e: InterruptedException) {
            }
        }
    }
    /**
     * java.util.Timer starts its thread when created, so the thread exists from construction even
     * if login never succeeds.
     */
    private val mConsumerTimer = Timer()

    private fun handleProductChanged(message: CustomMessage) {
        if (message.type != MessageType.PRODUCT_CHANGED.value) {
            return
        }

        val products = JsonUtil.decodeArray(message.content, TalkingProductItem::class.java)
        // If decodeArray returns null, an empty list is posted, clearing the shown products.
        mActiveProductList.postValue(products?.toList() ?: listOf())
    }

    companion object {
        private val TAG = LiveViewModel::class.java.simpleName

        /**
         * Used as both the timer period and the consumer's poll timeout.
         */
        private const val MESSAGE_CONSUMER_DELAY_TIME = 2000L
        private const val sMessageQueueSize = 10
    }

}
