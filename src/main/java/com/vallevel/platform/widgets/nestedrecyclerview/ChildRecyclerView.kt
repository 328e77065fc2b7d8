package com.vallevel.platform.widgets.nestedrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.platform.home.adapter.OnUserVisibleChange

/** A list in the last row of a ParentRecyclerView; it scrolls once the parent has reached its end. */
open class ChildRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr), OnUserVisibleChange {

    override fun onUserVisibleChange(isVisibleToUser: Boolean) {}
}
