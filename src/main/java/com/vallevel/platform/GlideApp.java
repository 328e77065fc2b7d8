package com.vallevel.platform;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Stands in for the API Glide's annotation processor generates from an AppGlideModule: the app
 * has no module of its own (so the generated API would only delegate to Glide), and Kotlin
 * callers, compiled before javac runs processors, need it as source.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
