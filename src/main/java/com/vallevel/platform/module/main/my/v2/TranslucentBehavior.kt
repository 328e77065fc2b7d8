/*
 * Fades a Toolbar's gradient background in as a sibling TextView moves down inside a
 * CoordinatorLayout. CoordinatorLayout calls onDependentViewChanged whenever the dependency
 * changes. The toolbar's bottom edge, captured on the first call, is the distance over which the
 * alpha rises to 255.
 */
package com.vallevel.platform.module.main.my.v2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

class TranslucentBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<Toolbar>(context, attrs) {
    private var mToolbarHeight = 0
    private val drawable = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
            Color.parseColor("#FFFF6900"),
            Color.parseColor("#FFFE8D28")
        )
    )

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: Toolbar,
        dependency: View
    ): Boolean {
        // Every TextView sibling counts as a dependency, and each one triggers updates.
        return dependency is TextView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: Toolbar,
        dependency: View
    ): Boolean {
        // Cached on the first call only, so later changes to the toolbar's size are not picked up.
        if (mToolbarHeight == 0) {
            mToolbarHeight = child.bottom
        }
        var process = dependency.y
        process /= mToolbarHeight.toFloat()
        // Example: a toolbar bottom of 120 and a dependency y of 60 give process 0.5 and alpha
        // 127. A y of 240 gives 2, which is clamped to 1 for alpha 255.
        if (process >= 1) process = 1f
        child.background = getDrawable((process * 255).toInt())
        return true
    }

    /**
     * Sets the alpha on the single shared drawable and returns it, so each call also changes any
     * view already using that drawable.
     */
    fun getDrawable(alpha: Int): GradientDrawable {
        drawable.alpha = alpha
        return drawable
    }
}
