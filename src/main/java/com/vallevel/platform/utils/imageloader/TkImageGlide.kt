/*
 * Implements the image-engine contract by passing each load request, with the view's context,
 * placeholder resource and bitmap target, to GlideUtil.loadShareImage.
 */
package com.vallevel.platform.utils.imageloader

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.vallevel.platform.utils.GlideUtil

class TkImageGlide:TkCustomImageEngine {
    override fun loadImage(url: String?, placeholderDrawable: Int, imageView: ImageView,customTarget: CustomTarget<Bitmap>) {
        GlideUtil.loadShareImage(imageView.context,placeholderDrawable,url,customTarget)
    }
}
