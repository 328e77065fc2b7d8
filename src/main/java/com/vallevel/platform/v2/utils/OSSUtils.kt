package com.vallevel.platform.v2.utils

/** Image URLs with an OSS resize process appended. */
class OSSUtils {
    companion object {
        fun resizeImage(url: String?, width: Int, height: Int): String = "$url?x-oss-process=image/resize,m_fill,w_$width,h_$height"

        fun resizeImageByWidth(url: String?, width: Int): String = "$url?x-oss-process=image/resize,w_$width"

        fun resizeImageByWidth(url: String?, width: Int, quality: Int): String = "$url?x-oss-process=image/resize,w_$width/quality,q_$quality"
    }
}
