/*
 * Builds a holder around an empty-layout row that binds no data and looks up no views.
 * onCreateViewHolder is its only entry point.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallevel.platform.R

class ZHomeOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun onCreateViewHolder(parent: ViewGroup): ZHomeOtherViewHolder {
            // Inflates without attaching, so the RecyclerView adds the row itself while parent
            // still supplies the layout params.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.tkui_recycler_item_home_empty_layout, parent, false)
            return ZHomeOtherViewHolder(view)
        }

    }

}
