/*
 * Loads bottom navigation bar images with Glide, with each request bound to the application
 * instance. preLoad fills the memory and disk caches for a URL as a bitmap. loadImage for a URL
 * skips the memory cache and keeps only the source data on disk. GIF URLs go to a custom target
 * that plays once, and every other URL goes straight into the ImageView.
 */
package com.vallevel.platform.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ashokvarma.bottomnavigation.BottomImageEngine
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.vallevel.platform.AppApplication
import com.vallevel.platform.GlideApp

//底部导航按钮图片加载
class BottomImageGlide : BottomImageEngine {
    /**
     * Decode size in pixels for both sides of the GIF target, computed once per instance from 100
     * dp.
     */
    private var imageSize: Int = ConvertUtils.dp2px(100f)

    override fun preLoad(url: String) {
        GlideApp.with(AppApplication.getInstance())
                .asBitmap()
                .load(url)
                .dontAnimate()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload()

    }

    override fun loadImage(url: String, placeholderDrawable: Drawable, imageView: ImageView) {
        // This is a substring test on the whole URL, so any URL containing gif takes the animated
        // path, not only one ending in .gif.
        if (url.contains("gif")) {
            GlideApp.with(AppApplication.getInstance()).asGif()
                    .load(url).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true).into(object : CustomTarget<GifDrawable>(imageSize, imageSize) {
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                            imageView.setImageDrawable(resource)
                            // Plays the animation once and then stops. The empty onLoadCleared
                            // leaves the drawable on the view.
                            resource.setLoopCount(1)
                            resource.start()
                        }

                    })
        } else {
            GlideApp.with(AppApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).into(imageView)
        }
    }

    override fun loadImage(mDrawable: Drawable, imageView: ImageView) {
        GlideApp.with(AppApplication.getInstance()).load(mDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(false).into(imageView)
    }

}
