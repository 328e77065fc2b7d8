/*
 * Wraps Glide so callers can load remote images into views with one call, and builds
 * image-processing URLs by appending an x-oss-process crop query. Most load methods do nothing
 * when the view or URL is null. They send URLs containing ".gif" to Glide's GIF decoder and others
 * to the drawable or bitmap path, passing caller RequestOptions through. getDefaultOp supplies a
 * cached default for the short overloads, while the loadImage overloads size the URL through
 * OSSUtils.resizeImage and set a placeholder and error drawable. loadView and loadPictureProduct
 * load into custom targets that write the background or image drawable themselves.
 */
package com.vallevel.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.vallevel.common.R

object ImageLoader {

    /**
     * Size 0 leaves the URL unresized, since the resize branch needs a width or height above zero.
     */
    fun loadImage(url: String?, targetView: ImageView) {
        loadImage(url, targetView, 0)
    }

    /**
     * The same value is used for both sides, so size 200 asks OSSUtils.resizeImage for 200 by 200.
     */
    fun loadImage(url: String?, targetView: ImageView, size: Int) {
        loadImage(url, targetView, size, size)
    }

    fun loadImage(url: String?, targetView: ImageView, width: Int, height: Int,
                  listener: RequestListener<Drawable>? = null,
                  placeholder: Int = R.drawable.default_img, errorHolder: Int = R.drawable.default_img) {

        // Resizes when either side is positive; with width 0 and height 0 the URL goes to Glide as
        // given, null included.
        val resizedUrl = if (width > 0 || height > 0) OSSUtils.resizeImage(url, width, height) else url

        // The default placeholder and error drawable are the same resource, so a failed load looks
        // the same as a pending one unless the caller passes others.
        Glide.with(targetView)
            .load(resizedUrl)
            .addListener(listener)
            .placeholder(placeholder)
            .error(errorHolder)
            .into(targetView)
    }

    /**
     * A new instance is returned on each call, so a caller can change it without affecting others;
     * it caches images on disk and keeps memory caching on.
     */
    fun getDefaultOp(): RequestOptions {
        return RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
    }

    fun load(view: ImageView?, imgUrl: String?, requestOptions: RequestOptions) {
        if (imgUrl != null && view != null) {
            // The check is a case-sensitive substring match anywhere in the URL, so "a.gif?v=1"
            // takes the GIF path while "A.GIF" does not.
            if (imgUrl.contains(".gif")) {
                // Only the bitmap branch below applies requestOptions in this overload.
                Glide.with(view.context)
                    .asGif()
                    .load(imgUrl)
                    .into(view)
            } else {
                // asBitmap loads a static bitmap, so an animated image whose URL lacks ".gif"
                // shows only one frame.
                Glide.with(view.context)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(view)
            }
        }
    }

    /**
     * Like the view-based overload, but the request follows the given context's lifecycle, both
     * branches apply requestOptions and the non-GIF path loads a drawable.
     */
    fun load(context: Context, view: ImageView?, imgUrl: String?, requestOptions: RequestOptions) {
        if (imgUrl != null && view != null) {
            if (imgUrl.contains(".gif")) {
                Glide.with(context)
                    .asGif()
                    .load(imgUrl)
                    .apply(requestOptions)  // 加載GIF時也應用RequestOptions
                    .into(view)
            } else {
                Glide.with(context)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(view)
            }
        }
    }

    fun loadTransition(context: Context, view: ImageView?, imgUrl: String?, requestOptions: RequestOptions) {
        if (imgUrl != null && view != null) {
            // A 500 ms fade; with cross-fading enabled the placeholder fades out as the image
            // fades in, instead of the image drawing over it.
            val factory = DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build()
            if (imgUrl.contains(".gif")) {
                Glide.with(context)
                    .asGif()
                    .load(imgUrl)
                    .apply(requestOptions)  // 加載GIF時也應用RequestOptions
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(view)
            } else {
                Glide.with(context)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(view)
            }
        }
    }

    @JvmStatic
    fun cropImageUrl(imageUrl: String, topHeight: Int): String {
        // Crops from the left edge starting topHeight pixels down with no width or height given;
        // topHeight 120 appends "?x-oss-process=image/crop,x_0,y_120".
        return "$imageUrl?x-oss-process=image/crop,x_0,y_$topHeight"
    }

    /**
     * 只剪裁高 不壓縮大小
     */
    @JvmStatic
    fun cropHeightImageUrl(imageUrl: String, h: Int): String {
        // For h 300 this appends "?x-oss-process=image/crop,x_0,y_0,h_300", keeping the top 300
        // pixels.
        return "$imageUrl?x-oss-process=image/crop,x_0,y_0,h_$h"
    }

    /**
     * 剪裁一個區域
     */
    @JvmStatic
    fun cropYHeightImageUrl(imageUrl: String, y: Int, h: Int): String {
        // Keeps a band of height h starting y pixels down; y 50 and h 200 give
        // "crop,x_0,y_50,h_200".
        return "$imageUrl?x-oss-process=image/crop,x_0,y_$y,h_$h"
    }

    fun loadDrawableCross(view: ImageView?, imgUrl: String?) {
        loadDrawableCross(view, imgUrl, getDefaultOp())
    }

    fun loadDrawableCross(
        view: ImageView?, imgUrl: String?, requestOptions: RequestOptions
    ) {
        // A 1000 ms fade, twice the length used by loadTransition.
        val factory =
            DrawableCrossFadeFactory.Builder(1000)
                .setCrossFadeEnabled(true)
                .build()
        if (imgUrl != null && view != null) {
            if (imgUrl.contains(".gif")) {
                // The GIF branch crops to fill the view but does not apply requestOptions.
                Glide.with(view.context)
                    .asGif()
                    .load(imgUrl).centerCrop()
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(view)
            } else {
                Glide.with(view.context)
                    .load(imgUrl)
                    .centerCrop()
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(view)
            }
        }
    }

    fun load(view: ImageView?, imgUrl: String?) {
        load(view, imgUrl, getDefaultOp())
    }

    fun cancel(view: View) {
        Glide.with(view).clear(view)
    }

    fun loadView(view: View?, imgUrl: String?) {
        if (imgUrl != null && view != null) {
            loadView(view.context, view, imgUrl)
        }
    }

    fun loadView(context: Context, view: View?, imgUrl: String?) {
        if (imgUrl != null && view != null) {
            Glide.with(context)
                .asDrawable()
                .centerInside()
                .load(imgUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        view.background = resource
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // Drops the background when Glide clears the request, so the view stops
                        // drawing a drawable Glide may reuse.
                        view.background = null
                    }
                })
        }
    }

    fun loadPictureProduct(context: Context?, view: ImageView?, imgUrl: String?) {
        if (imgUrl != null && view != null && context != null) {
            Glide.with(context)
                .asDrawable()
                .centerInside()
                .load(imgUrl)
                .into(object : CustomTarget<Drawable>() {
                    // The view becomes visible only when the image arrives, and it is set to GONE
                    // when the load is cleared, so it takes no space until then.
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        view?.setImageDrawable(resource)
                        view?.visibility = View.VISIBLE
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                        view?.background = null
                        view?.setImageDrawable(null)
                        view?.visibility = View.GONE
                    }
                })
        }
    }
}
