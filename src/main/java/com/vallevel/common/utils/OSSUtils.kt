package com.vallevel.common.utils

/** Sizes an OSS-hosted image through the OSS image-processing parameter. */
object OSSUtils {

    @JvmStatic
    fun resizeImage(url: String?, width: Int, height: Int): String? {
        if (url.isNullOrEmpty()) return url
        val size = (if (width > 0) ",w_$width" else "") + (if (height > 0) ",h_$height" else "")
        return url + (if (url.contains('?')) "&" else "?") + "x-oss-process=image/resize" + size
    }

    /** Gifs are left whole, since resizing keeps only their first frame. */
    @JvmStatic
    fun resizeLiftGifByWidth(url: String?, width: Int): String? =
        if (url != null && url.lowercase().contains(".gif")) url else resizeImage(url, width, 0)
}
