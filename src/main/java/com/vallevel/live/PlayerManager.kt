/*
 * Runs one shared video player, either a TXLivePlayer or a TXVodPlayer, inside a system overlay
 * window that stays on screen while the user moves between activities. A caller stores the player
 * with setPlayer, then calls checkAndShowFloatingLiveWindow, which either asks once for overlay
 * permission or calls playOnFloatingView. That method adds the window, binds the player to its
 * video view and starts recording every activity created afterwards through lifecycle callbacks. A
 * tap on the window finishes the recorded activities and closes it; the close button, clear or
 * closeFloatingWindow remove the window, unregister the callbacks and release the player
 * reference.
 */
package com.vallevel.live

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.vallevel.common.fragment.AlertDialogFragment

/**
 * A single instance is reached through the companion's instance, so the player, window and
 * activity list are shared across the app.
 */
class PlayerManager private constructor() {

    private var mFloatingViewContainer: View? = null
    /**
     * Held as Any so it can be either player type; every method here acts only on TXLivePlayer or
     * TXVodPlayer and ignores anything else.
     */
    private var mPlayer: Any? = null

    internal fun setPlayer(player: Any?) {
        this.mPlayer = player
    }

    /**
     * True only while the overlay is showing, whereas shouldPlayInFloatingMode only reports that a
     * player has been set.
     */
    val isFloatingMode: Boolean
        get() = playInFloatingMode

    private var playInFloatingMode: Boolean = false
    fun shouldPlayInFloatingMode(): Boolean {
        return this.mPlayer != null
    }

    private fun pausePlay() {
        mPlayer?.let {
            if (it is TXLivePlayer) {
                (it as TXLivePlayer).pause()
            }
            if (it is TXVodPlayer) {
                (it as TXVodPlayer).pause()
            }
        }
    }

    /**
     * Stops with the true argument and drops the reference, so a later pausePlay or binding finds
     * no player.
     */
    private fun stopPlay() {
        if (mPlayer is TXLivePlayer) {
            (mPlayer as TXLivePlayer).stopPlay(true)
        }
        if (mPlayer is TXVodPlayer) {
            (mPlayer as TXVodPlayer).stopPlay(true)
        }
        mPlayer = null
    }

    fun clear() {
        stopPlay()
        closeFloatingWindow()
    }

    fun playOnFloatingView(activityContext: Activity): Boolean {
        // Returns false without side effects when no player is set, a window is already showing,
        // or overlay permission is missing on API 23 and up.
        if (mPlayer == null || isFloatingMode) {
            return false
        }

        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activityContext)) {
            return false
        }
        mFloatingViewContainer =
            LayoutInflater.from(activityContext).inflate(R.layout.live_floating_view_container, null)
        mFloatingViewContainer!!.let { container ->
            val wm = activityContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params = WindowManager.LayoutParams()
            // API 26 and up require TYPE_APPLICATION_OVERLAY for app overlays; older versions use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            // The window takes no key focus, and touches outside it go to the activity below.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            params.format = PixelFormat.TRANSLUCENT
            // With END and BOTTOM gravity, x and y are distances from the right and bottom edges,
            // so the window starts flush right, 200 px above the bottom.
            params.gravity = Gravity.END or Gravity.BOTTOM
            params.x = 0
            params.y = 200
            params.width = WINDOW_WIDTH
            params.height = WINDOW_HEIGHT

            container.findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
                // closeFloatingWindow already pauses and drops the player, so the clear that
                // follows finds no player to stop and no window to close.
                closeFloatingWindow()
                clear()
            }

            // 拖动过程中相对按下位置的累计位移
            var lastDx = 0f
            var lastDy = 0f
            val detector = GestureDetector(activityContext, object : SimpleDetectorListener() {
                override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                    if (e1 == null || e2 == null) {
                        return false
                    }
                    // dx and dy are the total offsets since the press, so subtracting the previous
                    // totals gives the step since the last onScroll: dx of 30 then 50 moves the
                    // window 20 px the second time.
                    val dx = e2.rawX - e1.rawX
                    val dy = e2.rawY - e1.rawY
                    // 窗口以右下角为基准，偏移方向与手指移动方向相反
                    params.x -= (dx - lastDx).toInt()
                    params.y -= (dy - lastDy).toInt()
                    lastDx = dx
                    lastDy = dy
                    wm.updateViewLayout(container, params)
                    return true
                }

                // A tap ends the floating session rather than toggling playback.
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    resumeLiveActivity()
                    return true
                }
            })

            val screenWidth = activityContext.resources.displayMetrics.widthPixels
            val halfScreenWidth = activityContext.resources.displayMetrics.widthPixels / 2
            val onTouchListener = View.OnTouchListener { v, event ->
                if (!detector.onTouchEvent(event)) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            // Since x counts from the right edge, a small x means the window sits
                            // near the right side. On a 1080 px screen, x 300 snaps to 0 (right
                            // edge) and x 700 snaps to 840 (left edge).
                            params.x = if (params.x < halfScreenWidth) {
                                0
                            } else {
                                screenWidth - WINDOW_WIDTH
                            }
                            // Resets the running totals so the next drag starts from zero offset.
                            lastDx = 0f
                            lastDy = 0f
                            wm.updateViewLayout(container, params)
                        }
                    }
                }
                true
            }
            // Only the full-screen button gets the drag and tap handling; the video view's own
            // touch listener is cleared in playWidthVideoView.
            container.findViewById<ImageButton>(R.id.btn_full_screen).setOnTouchListener(onTouchListener)

            val videoView = container.findViewById<TXCloudVideoView>(R.id.video_view)
            // mFloatingViewContainer already holds this container, so the identity check in
            // playWidthVideoView passes and the new window is not closed.
            playWidthVideoView(videoView)

            try {
                // Callbacks are registered and the opening activity recorded only after addView
                // succeeds; a failure shows a toast and returns false with playInFloatingMode
                // still false.
                wm.addView(container, params)
                val app = activityContext.applicationContext as Application
                app.registerActivityLifecycleCallbacks(mActivityCallbacks)
                mTopActivityList.add(activityContext)
            } catch (e: Exception) {
                Toast.makeText(activityContext, "悬浮播放失败", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        playInFloatingMode = true
        return true
    }

    fun requestOverlayPermission(context: Context?) {
        if (context == null) {
            return
        }
        // Opens the system overlay-permission page for this package only on API 23 and up when
        // permission is missing; otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        }
    }

    /*
     * 结束浮窗期间记录的所有 activity，并关闭浮窗
     */
    fun resumeLiveActivity() {
        // Includes the activity that opened the window, so finishing the list closes it as well.
        if (!mTopActivityList.isEmpty()) {
            for (activity in mTopActivityList) {
                activity.finish()
            }
        }
        mTopActivityList.clear()
        closeFloatingWindow()
    }

    /**
     * 关闭浮窗
     */
    fun closeFloatingWindow(): Boolean {
        // Reports true whether or not a window was showing. The player is paused, not stopped, and
        // then forgotten, so showing the window again requires another setPlayer.
        if (!isFloatingMode) return true
        mFloatingViewContainer?.let { container ->
            val wm = container.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.removeViewImmediate(container)
            val app = container.context.applicationContext as Application
            app.unregisterActivityLifecycleCallbacks(mActivityCallbacks)
        }
        mTopActivityList.clear()
        pausePlay()
        mPlayer = null
        mFloatingViewContainer = null
        playInFloatingMode = false
        return true
    }

    /**
     * If the floating window shows a different view, the window is closed but the player reference
     * is kept, because closeFloatingWindow clears it. The player is then rebound to videoView and
     * resumed, and its play listener is removed.
     */
    fun playWidthVideoView(videoView: TXCloudVideoView) {
        mFloatingViewContainer?.apply {
            val playerView = this.findViewById<TXCloudVideoView>(R.id.video_view)
            if (playerView != videoView) {
                val player = mPlayer
                closeFloatingWindow()
                mPlayer = player
            }
        }
        videoView.setOnTouchListener(null)
        mPlayer?.let {
            if (it is TXLivePlayer) {
                (it as TXLivePlayer).setPlayerView(videoView)
                (it as TXLivePlayer).resume()
                (it as TXLivePlayer).setPlayListener(null)
            }
            if (it is TXVodPlayer) {
                (it as TXVodPlayer).setPlayerView(videoView)
                (it as TXVodPlayer).resume()
                (it as TXVodPlayer).setPlayListener(null)
            }
        }
    }

    fun checkAndShowFloatingLiveWindow(host: FragmentActivity) {
        val activityClsName = host.javaClass.name
        // The prompt is shown at most once per activity class name for as long as this instance
        // lives. Later calls fall through to playOnFloatingView, which returns false if permission
        // is still missing.
        val hasRequestPermission = mPermissionRequestHistory[activityClsName] ?: false
        if (shouldPlayInFloatingMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !hasRequestPermission && !Settings.canDrawOverlays(host)
        ) {
            AlertDialogFragment.Builder(host)
                .setIcon(R.drawable.ic_question_black_16dp)
                .setTitle(R.string.text_title_system_message)
                .setMessage("直播小窗口需要在应用设置中开启悬浮窗权限，是否前往开启权限？")
                .setNegativeButtonTitle("取消")
                .setPositiveButtonTitle("前往开启")
                .build()
                .apply {
                    setPositiveClickListener(View.OnClickListener {
                        requestOverlayPermission(host)
                    })
                }.show(host.supportFragmentManager, null)

            // Recorded as asked once the dialog is shown, whichever button the user picks.
            mPermissionRequestHistory[activityClsName] = true
            return
        }
        playOnFloatingView(host)
    }

    /**
     * Holds the activities to finish on tap: the opener plus each one created while the callbacks
     * are registered. Each is removed when destroyed.
     */
    private val mTopActivityList: MutableList<Activity> = ArrayList()
    private val mActivityCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                mTopActivityList.remove(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                mTopActivityList.add(activity)
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        }

    /**
     * Keyed by activity class name, so every instance of that class shares one entry.
     */
    private val mPermissionRequestHistory: MutableMap<String, Boolean> = HashMap()

    companion object {

        val instance = PlayerManager()

        // Pixel sizes passed straight to the layout params; the left-edge snap position is also
        // computed from WINDOW_WIDTH.
        private const val WINDOW_WIDTH = 240

        private const val WINDOW_HEIGHT = 360

    }

    /**
     * Every callback is a no-op returning false, so the drag listener overrides only onScroll and
     * onSingleTapUp.
     */
    private abstract class SimpleDetectorListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent?): Boolean {
            return false
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent?) {}

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent?) {}
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return false
        }
    }

}
