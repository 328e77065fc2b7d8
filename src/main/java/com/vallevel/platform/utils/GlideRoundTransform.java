/*
 * A Glide transformation that center-crops a bitmap to the target size and then rounds the corners
 * of the cropped result, taking bitmaps from the pool. equals, hashCode and the disk cache key all
 * derive from the fixed ID, so every instance counts as the same transformation for memory and
 * disk caching.
 */
package com.vallevel.platform.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops an image to the view and rounds its corners (4dp).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.vallevel.platform.utils.GlideRoundTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop comes first so the rounding lands on the final visible corners. dp2px turns 4dp
        // into pixels for the screen density.
        return TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), ConvertUtils.dp2px(4));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Changing ID changes this key, so images cached under the old key stop matching.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
