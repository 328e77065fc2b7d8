/*
 * Builds image URLs with an OSS resize process appended; the two-size form delegates to the common
 * module.
 */
package com.vallevel.platform.v2.utils

/** Image URLs with an OSS resize process appended. */
class OSSUtils {
    companion object {
        fun resizeImage(url: String?, width: Int, height: Int): String? = com.vallevel.common.utils.OSSUtils.resizeImage(url, width, height)

        /**
         * Width 300 on "a.jpg" gives "a.jpg?x-oss-process=image/resize,w_300".
         */
        fun resizeImageByWidth(url: String?, width: Int): String = "$url?x-oss-process=image/resize,w_$width"

        fun resizeImageByWidth(url: String?, width: Int, quality: Int): String = "$url?x-oss-process=image/resize,w_$width/quality,q_$quality"
    }
}
