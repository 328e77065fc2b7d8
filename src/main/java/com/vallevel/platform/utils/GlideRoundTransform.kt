package com.vallevel.platform.utils

import android.graphics.Bitmap
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds an image's corners (4dp). */
class GlideRoundTransform : BitmapTransformation() {
    private val radius = ConvertUtils.dp2px(4f)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideRoundTransform

    override fun hashCode() = javaClass.name.hashCode()
}
