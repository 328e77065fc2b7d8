/*
 * Lets layouts set imageUrl and imageSize on an ImageView, handing the load to GlideUtil with the
 * application context.
 */
package com.vallevel.platform.v2.utils

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.AppApplication
import com.vallevel.platform.utils.GlideUtil

import kotlin.jvm.JvmStatic

object ImageBindingAdapter {

    @BindingAdapter("imageUrl", "imageSize")
    @JvmStatic
    fun setImageUrl(imageView: ImageView, imageUrl: String, imageSize: Int) {
        // imageSize is taken as dp and converted to pixels before GlideUtil gets it.
        GlideUtil.loadRectImage(
            AppApplication.getInstance(), imageUrl,
            imageView, ConvertUtils.dp2px(imageSize.toFloat())
        )
    }

}
