package com.vallevel.platform.utils.imageloader

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget

/**
 * Loads an image for a view and hands the bitmap to the target.
 */
interface TkCustomImageEngine {
    fun loadImage(url: String?, placeholderDrawable: Int, imageView: ImageView, customTarget: CustomTarget<Bitmap>)
}
