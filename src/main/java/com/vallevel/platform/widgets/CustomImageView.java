package com.vallevel.platform.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that takes the bitmap GlideUtil loads for it. */
public class CustomImageView extends AppCompatImageView {

    public interface CallBack {
        void onResourceReady(Bitmap resource);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallBack getCallBack() {
        return this::setImageBitmap;
    }
}
