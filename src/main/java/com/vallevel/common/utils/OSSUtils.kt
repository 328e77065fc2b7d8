package com.vallevel.common.utils

/** Aliyun OSS image processing: the resize parameters appended to an image URL. */
class OSSUtils {
    companion object {
        @JvmStatic
        fun resizeImage(url: String?, width: Int, height: Int): String? =
            if (url.isNullOrEmpty() || url.contains('?')) url else "$url?x-oss-process=image/resize,m_fill,w_$width,h_$height"

        @JvmStatic
        fun resizeLiftGifByWidth(url: String?, width: Int): String? =
            if (url.isNullOrEmpty() || url.contains('?') || url.endsWith(".gif", true)) url else "$url?x-oss-process=image/resize,w_$width"
    }
}
