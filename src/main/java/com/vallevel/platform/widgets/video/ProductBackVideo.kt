/*
 * Video player built on the GSY standard player that shows a cover image until video frames
 * arrive. It hides the back and fullscreen buttons, loads the cover through GlideUtil and stores
 * its URL and resource so the fullscreen copy made by startWindowFullscreen gets the same cover.
 * The thumbnail layout may be shown at init, is hidden once the surface updates, and
 * setViewShowState refuses to hide it by any other path.
 */
package com.vallevel.platform.widgets.video

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import android.widget.ImageView

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.vallevel.platform.R
import com.vallevel.platform.utils.GlideUtil

class ProductBackVideo : StandardGSYVideoPlayer {

    var mCoverImage: ImageView? = null

    var mCoverOriginUrl: String? = null

    var mDefaultRes: Int = 0

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun init(context: Context?) {
        super.init(context)
        mCoverImage = findViewById(R.id.thumbImage)
        mThumbImageViewLayout?.let {
            // The thumbnail is made visible only when mCurrentState is -1, 0 or 7; in other states
            // it keeps the visibility it already had.
            if (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7) {
                it.visibility = View.VISIBLE
            }
        }

        mBackButton.visibility = View.GONE

        mFullscreenButton.visibility = View.GONE
    }

    fun setStateLastListener() {
        this.getGSYVideoManager().setLastListener(this)
    }



    /**
     * 设置封面
     */
    fun loadCoverImage(url: String?, res: Int) {
        // Both values are stored before loading so startWindowFullscreen can repeat this call on
        // the new player.
        mCoverOriginUrl = url
        mDefaultRes = res
        mCoverImage?.let {
            GlideUtil.loadVideoColorBitmapCache(context.applicationContext, url, it)
        }
    }

    fun getCoverImage(): ImageView? {
        return mCoverImage
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val player = super.startWindowFullscreen(context, actionBar, statusBar)
        (player as ProductBackVideo).loadCoverImage(mCoverOriginUrl, mDefaultRes)
        return player
    }


    fun setSwitchUrl(url: String){
        // Sets both URL fields directly without starting or preparing playback.
        mUrl = url
        mOriginUrl = url
    }

    fun setSwitchCache(cache: Boolean){
        mCache = cache
    }


    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        // Once the surface is updated the cover is hidden; setting visibility directly here
        // bypasses the guard in setViewShowState, and INVISIBLE keeps the layout's space.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout!!.visibility == View.VISIBLE) {
            mThumbImageViewLayout!!.visibility = View.INVISIBLE
        }
    }

    override fun setViewShowState(view: View, visibility: Int) {
        // Requests to hide the thumbnail are dropped, so base-class state changes cannot hide the
        // cover; requests to show it still pass through.
        if (view === mThumbImageViewLayout && visibility != View.VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun getLayoutId(): Int {
        return R.layout.tk_video_back_layout_cover
    }
}
