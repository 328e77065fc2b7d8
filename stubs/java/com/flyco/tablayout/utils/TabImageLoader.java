/* Stand-in for FlycoTabLayout (this fork is not served by any registry here): loads a tab icon from a URL. */
package com.flyco.tablayout.utils;

import android.content.Context;
import android.widget.ImageView;

public interface TabImageLoader {
    void load(Context context, ImageView imageView, String url);
}
