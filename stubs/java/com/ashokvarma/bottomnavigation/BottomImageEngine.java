/* Stand-in for BottomNavigationBar (this fork is not served by any registry here): loads tab icons. */
package com.ashokvarma.bottomnavigation;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface BottomImageEngine {
    void preLoad(String url);

    void loadImage(String url, Drawable placeholderDrawable, ImageView imageView);

    void loadImage(Drawable drawable, ImageView imageView);
}
