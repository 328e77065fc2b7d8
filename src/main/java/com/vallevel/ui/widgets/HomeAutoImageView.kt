/*
 * Shows one image at a time from a list of AutoImageData, stepping to the next entry on a fixed
 * interval and reporting taps to a listener. The caller sets a TKImageLoader and a data list
 * through the chained setters, then calls startAutoPlay. A background Timer posts an empty message
 * every interval to MHandler, which holds the view weakly and advances the position on the thread
 * that created the view. Playback stops through stopAutoPlay or destroyView, or by itself once the
 * hosting Activity is finishing or destroyed.
 */
package com.vallevel.ui.widgets

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.vallevel.ui.R
import com.vallevel.ui.utils.AutoImageData
import com.vallevel.ui.utils.TKImageLoader
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * mContext is kept because MHandler checks whether it is an Activity before each step.
 */
class HomeAutoImageView(private val mContext: Context, attributeSet: AttributeSet) : FrameLayout(mContext, attributeSet) {

    companion object {
        /**
         * 默认轮播间隔
         */
        private const val mDefaultDuration: Long = 3000
    }


    /**
     * Index into mDataList of the image currently shown, reset to 0 whenever the data is replaced.
     */
    private var position = 0
    private lateinit var mAutoImage: ImageView
    private var onPageSelectedListener: OnPageSelectedListener? = null
    private var mTKImageLoader: TKImageLoader? = null
    private var mDataList: MutableList<AutoImageData> = mutableListOf()

    /**
     * Tells stopAutoPlay whether there is a running timer to cancel. destroyView leaves this flag
     * unchanged.
     */
    private var mCycling = false
    private var mCycleTask: TimerTask? = null
    private var mCycleTimer: Timer? = null
    private val mh: MHandler

    /**
     * The layout must be inflated before mh is assigned, because the click listener set in
     * onCreate reads mAutoImage.
     */
    init {
        onCreate()
        mh = MHandler(this)
    }

    fun onCreate() {
        LayoutInflater.from(context).inflate(R.layout.tkui_home_auto_image, this, true);
        mAutoImage = findViewById(R.id.ivThumbAuto)

        mAutoImage.setOnClickListener {
            // Clamps a stale position to the last entry. With an empty list this yields -1, and
            // that value is passed to the listener.
            if (position >= mDataList.size) {
                position = mDataList.size - 1;
            }
            onPageSelectedListener?.onPageSelected(mAutoImage, position)
        }
    }

    fun loadImageEngine(imageLoader: TKImageLoader): HomeAutoImageView {
        this.mTKImageLoader = imageLoader
        return this
    }


    fun setOnPageSelectedListener(listener: OnPageSelectedListener): HomeAutoImageView {
        this.onPageSelectedListener = listener
        return this
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list are not
     * seen.
     */
    fun <T : AutoImageData> updateDataSource(list: List<T>): HomeAutoImageView {
        position = 0
        mDataList.clear()
        mDataList.addAll(list)
        return this
    }

    fun startAutoPlay() {
        // A cancelled java.util.Timer cannot be scheduled again, so each start replaces both the
        // timer and the task.
        mCycleTimer?.cancel()
        mCycleTask?.cancel()

        // Passing true makes the timer a daemon thread, so it does not keep the process alive.
        mCycleTimer = Timer(true)

        mCycleTask = object : TimerTask() {
            override fun run() {
                // The task runs on the timer thread, so it only posts a message and leaves the
                // view work to the handler.
                mh.sendEmptyMessage(0)
            }
        }

        // The first step comes 3000 ms after the start, and each later step follows 3000 ms after
        // the one before.
        mCycleTimer!!.schedule(mCycleTask, mDefaultDuration, mDefaultDuration)
        mCycling = true
    }


    fun destroyView() {
        mCycleTimer?.cancel()
        mCycleTask?.cancel()
        mCycleTimer = null
        mCycleTask = null;
    }


    fun stopAutoPlay() {
        if (mCycling) {
            mCycleTimer?.cancel()
            mCycleTask?.cancel()
            mCycling = false
        }
    }

    interface OnPageSelectedListener {
        /**
         * position 从0开始
         */
        fun onPageSelected(view: View, position: Int)
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the view. The weak
     * reference lets the view be collected while messages are still queued.
     */
    private class MHandler(context: HomeAutoImageView) : Handler() {
        private val weakClass = WeakReference(context)

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            weakClass.get()?.apply {
                // Steps only happen when the context is an Activity. With any other context,
                // messages are consumed and nothing changes.
                when (val mContext = mContext) {
                    is Activity -> {
                        if (!mContext.isFinishing && !mContext.isDestroyed) {
                            weakClass.get()?.moveNextPosition()
                        }else{
                            println("WeakReference<HomeAutoImageView>")
                            // Clears pending ticks and cancels the timer so no more messages
                            // arrive for a finished Activity.
                            removeCallbacksAndMessages(null)
                            weakClass.get()?.destroyView()
                        }
                    }
                }
            }
        }
    }

    /**
     * For example, "x.jpg@a?b" becomes "x.jpg" before the fill-resize query is appended. A null or
     * empty URL returns "".
     */
    private fun resizeFillSize(originUrl: String?, w: Int, h: Int): String {
        originUrl?.also {
            if (originUrl.isNotEmpty()) {
                var originResizeUrl = originUrl
                if (originResizeUrl.contains("@")) {
                    val split = originResizeUrl.split("@")
                    originResizeUrl = split[0]
                }
                if (originResizeUrl.contains("?")) {
                    val split = originResizeUrl.split("?")
                    originResizeUrl = split[0]
                }
                return "$originResizeUrl?x-oss-process=image/resize,m_fill,w_$w,h_$h/quality,q_80"
            }
        }
        return ""
    }

    private fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Rounds to the nearest pixel. For example, 80 dp at density 3.0 gives 240.5, which
        // truncates to 240.
        return (dpValue * scale + 0.5f).toInt()
    }


    private fun moveNextPosition() {
        if (mDataList.isEmpty()) {
            return;
        }
        // Advances in a cycle, so with 3 items the order is 1, 2, 0, 1 and so on.
        position++
        if (position >= mDataList.size) {
            position = 0;
        }
        val imageUrl = mDataList[position].imageUrl;

        mTKImageLoader?.load(mContext, mAutoImage, resizeFillSize(imageUrl, dp2px(80f), dp2px(80f)))

    }
}
