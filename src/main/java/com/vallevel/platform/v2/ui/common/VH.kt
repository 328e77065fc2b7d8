/*
 * Base RecyclerView holder whose subclasses bind one nullable item each.
 */
package com.vallevel.platform.v2.ui.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class VH<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindData(data: T?)
}
