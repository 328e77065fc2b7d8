package com.vallevel.platform.v2.utils

/** The v2 screens' name for com.vallevel.common.utils.OSSUtils. */
class OSSUtils {
    companion object {
        fun resizeImage(url: String?, width: Int, height: Int): String? =
            com.vallevel.common.utils.OSSUtils.resizeImage(url, width, height)

        fun resizeImageByWidth(url: String?, width: Int): String? =
            com.vallevel.common.utils.OSSUtils.resizeImage(url, width, 0)
    }
}
