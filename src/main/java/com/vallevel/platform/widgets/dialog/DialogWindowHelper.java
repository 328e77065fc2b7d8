/*
 * Static helpers that configure a dialog Window: gravity, full opacity, a 0.5 dim behind, size,
 * entry and exit animation, and a transparent background. The one-argument form uses fixed values:
 * bottom, full width and half the screen height. The four-argument form passes the default bottom
 * animation to the five-argument one. Every form does nothing on a null window.
 */
package com.vallevel.platform.widgets.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.vallevel.platform.R;

public class DialogWindowHelper {
    public static void initWindows(Window window) {
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.alpha = 1f;
            layoutParams.dimAmount = 0.5f;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Half the screen height in pixels; for example, a 1920-pixel screen gives 960.
            layoutParams.height = ScreenUtils.getScreenHeight() / 2;
            window.setWindowAnimations(R.style.AnimBottom);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Changes made to the object from getAttributes take effect once written back here.
            // FLAG_DIM_BEHIND is what makes dimAmount apply.
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public static void initWindows(Window window, int gravity, int width, int height) {
        initWindows(window, gravity, width, height, R.style.AnimBottom);
    }

    public static void initWindows(Window window, int gravity, int width, int height, int windowAnimId) {
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = gravity;
            layoutParams.alpha = 1f;
            layoutParams.dimAmount = 0.5f;
            layoutParams.width = width;
            layoutParams.height = height;
            window.setWindowAnimations(windowAnimId);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Same write-back and dim flag as the fixed-value form; only gravity, size and
            // animation come from the caller.
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }


}
