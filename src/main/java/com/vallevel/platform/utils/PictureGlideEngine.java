/*
 * Lets the picture picker load its images through Glide. The picker is handed INSTANCE as its
 * image engine, and every method here starts a plain Glide load of the URL into the given view.
 */
package com.vallevel.platform.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * How the picture picker loads its thumbnails and previews: with Glide, the app's image loader.
 */
public class PictureGlideEngine implements ImageEngine {

    /**
     * The class has no fields, so this single shared instance serves every picker.
     */
    public static final PictureGlideEngine INSTANCE = new PictureGlideEngine();

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are center-cropped so the image fills the view without distortion.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails are center-cropped the same way so cells look uniform.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
