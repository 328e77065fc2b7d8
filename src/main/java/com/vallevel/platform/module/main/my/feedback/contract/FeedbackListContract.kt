package com.vallevel.platform.module.main.my.feedback.contract

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.library.base.view.IBaseView

/**
 * 意见反馈列表: the screen hands its list and its pull-to-refresh to the presenter.
 */
interface FeedbackListContract {
    interface View : IBaseView {
        fun getRecyclerView(): RecyclerView
        fun getSmartRefreshLayout(): SmartRefreshLayout
    }
}
