/*
 * Fills the shared leave/complete layout for a finished stream. The base sets the avatar and name,
 * then this shows the view count and the completion message and hides the sub-message.
 */
package com.vallevel.live.fragment.viewbinding

import android.view.View
import com.vallevel.live.R

class LiveCompleteViewBinding(
    view: View, username: String?, headUrl: String?,
    private val liveLength: String,
    private val viewCount: Int
) : LeaveOrCompleteViewBinding(view, username, headUrl) {

    override fun bindData() {
        super.bindData()
        val context = tvViewCount.context
        val resources = context.resources
        tvViewCount.text = viewCount.toString()
        tvSubMessage.visibility = View.GONE
        tvMessage.text = resources.getString(R.string.text_live_complete)
    }

}
