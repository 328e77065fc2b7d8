/*
 * Builds RecyclerView holders whose item view is a new empty FrameLayout matching the parent in
 * both directions; the private constructor makes createViewHolder the only factory, and each
 * holder keeps a nullable Fragment reference.
 */
package com.vallevel.ui.widgets.recyclerpage

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

class FragmentViewHolder private constructor(itemView: View)
    : RecyclerView.ViewHolder(itemView) {
    internal var currentFragment: Fragment? = null

    companion object {
        internal fun createViewHolder(parent: ViewGroup): FragmentViewHolder {
            return FragmentViewHolder(FrameLayout(parent.context).also {
                it.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            })
        }
    }
}
