/*
 * Base binding for the layouts shown when a live stream ends or its anchor leaves. It looks up the
 * shared views once at construction and points the live-list button at NavHelper. Its bindData
 * loads the avatar and username. Subclasses call super.bindData and then fill the message and
 * count views exposed here.
 */
package com.vallevel.live.fragment.viewbinding

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import com.vallevel.live.utils.NavHelper

abstract class LeaveOrCompleteViewBinding(
    view: View, val username: String?,
    val headPicUrl: String?
) : ViewBinding(view) {
    private val headImage = view.findViewById<ImageView>(R.id.image)
    private val tvUsername = view.findViewById<TextView>(R.id.tv_username)
    val tvMessage = view.findViewById<TextView>(R.id.tv_message)
    val tvSubMessage = view.findViewById<TextView>(R.id.tv_sub_message)
    val tvViewCount = view.findViewById<TextView>(R.id.tv_view_count)
    val btnNavToLiveList = view.findViewById<Button>(R.id.btn_nav_to_live_list)

    /**
     * 64dp is converted to pixels for the display's density before being passed to ImageLoader as
     * the target size. For example, this gives 128 px at density 2.0.
     */
    private val headSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, HEAD_IMAGE_SIZE, view.resources.displayMetrics
    ).toInt()

    init {
        btnNavToLiveList.setOnClickListener {
            NavHelper.navToVideoLiveMain(it.findNavController(), it.context)
        }
    }

    override fun bindData() {
        ImageLoader.loadImage(headPicUrl, headImage, headSize)
        tvUsername.text = username
    }

    companion object {
        private const val HEAD_IMAGE_SIZE = 64f
    }
}
