/*
 * Adapts the tab layout's image-loader interface to GlideUtil, loading each tab image URL with new
 * request options that skip animation and keep memory caching.
 */
package com.vallevel.platform.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.utils.TabImageLoader

class SlidingImageLoaderEngine : TabImageLoader {

    private val defaultOp: RequestOptions
        get() {
            return RequestOptions().dontAnimate().skipMemoryCache(false)
        }

    override fun load(context: Context, imageView: ImageView, url: String) {
        GlideUtil.load(context, url, imageView, defaultOp)
    }

}
