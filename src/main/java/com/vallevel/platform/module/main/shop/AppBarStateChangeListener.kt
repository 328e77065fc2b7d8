/*
 * Turns the app bar's offset callbacks into three states. onStateChanged is called only when the
 * state actually changes, so subclasses see each transition once rather than on every scroll step.
 */
package com.vallevel.platform.module.main.shop

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Reports when the app bar becomes fully expanded, fully collapsed or in between. */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    enum class State { EXPANDED, COLLAPSED, IDLE }

    /**
     * Starts at IDLE, so a first offset that is partly scrolled brings no callback, while a first
     * offset of 0 reports EXPANDED.
     */
    private var state = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val now = when {
            verticalOffset == 0 -> State.EXPANDED
            // Offsets are 0 or negative as the bar collapses; abs makes -totalScrollRange and
            // beyond count as collapsed.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (now != state) {
            state = now
            onStateChanged(appBarLayout, now)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
