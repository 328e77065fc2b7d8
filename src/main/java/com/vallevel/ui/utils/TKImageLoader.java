package com.vallevel.ui.utils;

import android.content.Context;
import android.widget.ImageView;

/** Loads an image URL into an ImageView for the TK widgets. */
public interface TKImageLoader {
    void load(Context context, ImageView imageView, String url);
}
