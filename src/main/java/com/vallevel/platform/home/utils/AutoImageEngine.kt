/*
 * Bridges the TKImageLoader interface to the shared ImageLoader, so each load call uses
 * loadPictureProduct with the same arguments.
 */
package com.vallevel.platform.home.utils

import android.content.Context
import android.widget.ImageView

import com.vallevel.common.utils.ImageLoader
import com.vallevel.ui.utils.TKImageLoader

class AutoImageEngine : TKImageLoader {
    override fun load(context: Context, imageView: ImageView, url: String) {
        ImageLoader.loadPictureProduct(context, imageView, url)
    }
}
