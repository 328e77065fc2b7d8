/*
 * Fills the shared leave/complete layout for when the anchor has left. The base fills the avatar
 * and name, then this adds the view count and both leave messages.
 */
package com.vallevel.live.fragment.viewbinding

import android.view.View
import com.vallevel.live.R

class AnchorLeaveViewBinding(
    view: View, username: String?, headUrl: String?,
    private val viewCount: Int
) :
    LeaveOrCompleteViewBinding(view, username, headUrl) {

    override fun bindData() {
        super.bindData()
        val resources = view.resources
        tvViewCount.text = viewCount.toString()
        tvSubMessage.text = resources.getString(R.string.text_back_quickly)
        tvMessage.text = resources.getString(R.string.text_anchor_leave)
    }

}
