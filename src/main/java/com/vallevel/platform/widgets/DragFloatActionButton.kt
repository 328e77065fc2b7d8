/*
 * An image button that the user can drag anywhere inside its parent and that glides to the nearer
 * left or right edge once released. Touch handling compares raw screen coordinates between events.
 * ACTION_DOWN records the start point and the parent's size. ACTION_MOVE shifts the view by the
 * delta, clamped inside those bounds, and ACTION_UP animates it sideways. The isDrag flag and the
 * view's position together decide whether an event goes to normal click handling or is consumed.
 */
package com.vallevel.platform.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView

class DragFloatActionButton : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private var lastX: Int = 0
    private var lastY: Int = 0
    /**
     * These hold the parent's width and height, refreshed on every ACTION_DOWN; while either is
     * zero, a move is not flagged as a drag.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    private var isDrag = false


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 获取触点在屏幕上的坐标
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDrag = false
                // Keeps the parent from taking over the gesture, for example as a scroll, once the
                // finger starts moving.
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = rawX
                lastY = rawY

                val parentView = parent as ViewGroup?
                parentView?.let {
                    screenHeight = it.height
                    screenWidth = it.width
                }

            }
            MotionEvent.ACTION_UP -> {
                // Skipped when nothing was dragged and the view already sits on an edge, which
                // leaves the up event to the click handling below.
                if (!isNotDrag()) {
                    isPressed = false
                    // 当手指离开屏幕时，该控件悬浮在最近边界
                    if (rawX >= screenWidth / 2) {
                        // Example: with a parent 1080 wide, a view 150 wide and x = 700, offsetX =
                        // 1080 - 150 - 700 = 230, so the view ends at x = 930, flush with the
                        // right edge.
                        val offsetX = screenWidth - width - x;
                        this.animate()
                            .setInterpolator(DecelerateInterpolator())
                            .setDuration(500)
                            .xBy(offsetX)
                            .start()
                    } else {
                        // Animates the x property from the current position down to 0, the left
                        // edge.
                        ObjectAnimator.ofFloat(this, "x", x, 0f)
                            .apply {
                                interpolator = DecelerateInterpolator()
                                duration = 500
                            }
                            .start()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                isDrag = true
                // Without a measured parent there are no bounds to clamp against, so the move is
                // not counted as a drag.
                if (screenHeight <= 0 || screenWidth == 0) {
                    isDrag = false
                }
                var dx = rawX - lastX
                var dy = rawY - lastY
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
                // 没有移动时不算作拖动
                if (distance == 0) {
                    isDrag = false
                } else {
                    // Both axes are clamped into the parent. With a parent 1920 high and a view
                    // 150 high, y + dy = 1800 gives newY = 1770, and any negative result becomes
                    // 0.
                    var newX = x + dx
                    val newY = if (y + dy < 0) {
                        0f
                    } else if (y + dy + height > screenHeight) {
                        (screenHeight - height).toFloat()
                    } else {
                        y + dy
                    }

                    if (newX < 0) {
                        newX = 0f
                    } else if (newX > screenWidth - width) {
                        newX = (screenWidth - width).toFloat()
                    }

                    x = newX
                    y = newY
                    // The anchor moves to the current point, so the next MOVE applies only the new
                    // increment.
                    lastX = rawX
                    lastY = rawY

                    Log.i("aa", "isDrag=$isDrag" + "getX=$x" + ";getY=" + "$y" + ";parentWidth=$screenWidth")
                }
            }
        }
        //如果没有移动&&滑到边缘不可以点击 解决误把 滑动事件 当成 点击事件
        return if (isNotDrag()) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }

    /**
     * A gesture counts as not a drag only when no movement was flagged and the view rests exactly
     * on the left or right edge. For example, a tap at x = 0 goes to super so click listeners
     * fire, while a tap at x = 300 is consumed.
     */
    private fun isNotDrag(): Boolean {
        return !isDrag && (x == 0f || x == (screenWidth - width).toFloat())
    }
}
