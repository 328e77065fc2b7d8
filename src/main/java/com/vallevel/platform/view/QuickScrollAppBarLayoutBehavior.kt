/*
 * Stops an AppBarLayout fling as soon as a finger touches down, so a quick touch halts the header
 * instead of letting it keep scrolling. On each ACTION_DOWN that the CoordinatorLayout offers for
 * interception, abortFling uses reflection to read the superclass's fling runnable and scroller.
 * It removes the runnable from the app bar and aborts the scroller before normal touch handling
 * continues. Both Field lookups are resolved by walking up the class chain and are cached in the
 * backing fields. Separately, every view that starts a nested scroll is remembered so callers can
 * read the list.
 */
package com.vallevel.platform.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

import java.lang.reflect.Field
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 按下时停止 AppBarLayout 惯性滑动的 Behavior
 */
open class QuickScrollAppBarLayoutBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {
    companion object {
        private val TAG = QuickScrollAppBarLayoutBehavior::class.java.simpleName
    }
    /**
     * 父类中 flingRunnable 成员变量的缓存
     */
    private var mFlingRunnable: Field? = null
    /**
     * 父类中 scroller 成员变量的缓存
     */
    private var mScrollerField: Field? = null

    /**
     * Holds each distinct view that has begun a nested scroll with this app bar; the shown code
     * only ever adds entries. A copy-on-write list lets readers iterate it while new targets are
     * appended.
     */
    private val nestedScrollTargets = CopyOnWriteArrayList<View>()

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Runs before super, so the running fling is already gone when the base behavior
            // decides whether to intercept this gesture.
            abortFling(child)
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        Log.d(TAG, "onStartNestedScroll")
        // The contains check stores each target once, even though a nested scroll start fires
        // again for every new gesture.
        if (!nestedScrollTargets.contains(target)) {
            nestedScrollTargets.add(target)
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }

    /**
     * 停止惯性滑动
     * Stop the current fling of the view behavior.
     * @param appBarLayout view
     */
    open fun abortFling(appBarLayout: AppBarLayout) {
        try {
            val flingRunnableField = this.flingRunnableField
            val scrollerField = this.scrollerField
            // Access must be opened before get or set. Either Field may be null when its name is
            // not found, and the safe calls then skip that half.
            flingRunnableField?.isAccessible = true
            scrollerField?.isAccessible = true
            // 拿到真正的惯性滑动runnable，以便取出这个runnable
            val flingRunnable = flingRunnableField?.get(this) as Runnable?
            val scroller = scrollerField?.get(this) as OverScroller?
            if (flingRunnable != null) {
                Log.d(TAG, "abort appbar fling runnable")
                // Unposting the runnable stops further fling frames on the view; the field is then
                // cleared so the superclass no longer holds that runnable.
                appBarLayout.removeCallbacks(flingRunnable)
                // 置空这个runnable
                flingRunnableField?.set(this, null)
            }
            // The scroller is aborted only while it still has animation left; a finished scroller
            // is left alone.
            if (scroller != null && !scroller.isFinished) {
                // 停止这个惯性滑动
                scroller.abortAnimation()
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }


    private val flingRunnableField: Field?
        get() {
            // The lookup runs only on first access. If the name was not found, the cache stays
            // null and the search is repeated on the next call.
            if (mFlingRunnable == null) {
                mFlingRunnable = getDeclaredField("flingRunnable")
            }
            return mFlingRunnable
        }

    private val scrollerField: Field?
        get() {
            if (mScrollerField == null) {
                mScrollerField = getDeclaredField("scroller")
            }
            return mScrollerField
        }

    private fun getDeclaredField(fieldName: String): Field? {
        // The search starts at the runtime class, so subclasses work too, and climbs through the
        // superclasses until one declares fieldName. It stops at CoordinatorLayout.Behavior
        // without checking that class, returning null if nothing was found below it.
        var aClass: Class<*>? = this.javaClass
        var field: Field? = null
        while (true) {
            if (aClass === CoordinatorLayout.Behavior::class.java) {
                break
            }

            try {
                // 获取当前类的成员变量
                field = aClass?.getDeclaredField(fieldName) ?: break
                break
            } catch (e: NoSuchFieldException) {
                // 获取不到，再从父类中获取
                aClass = aClass?.superclass
            }
        }
        Log.d(TAG,
            "HeaderBehavior class name: " + if (aClass == null) null else aClass.simpleName)
        return field
    }

    /**
     * Returns the live list rather than a copy, so its contents grow as later nested scrolls
     * begin.
     */
    fun getNestedScrollTarget() : List<View> {
        return nestedScrollTargets
    }
}
