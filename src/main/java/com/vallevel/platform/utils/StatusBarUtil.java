package com.vallevel.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the content is laid out under a transparent status bar, and the views
 * at the top are moved down by the status bar's height.
 */
public class StatusBarUtil {

    /** Transparent status bar with dark icons. */
    public static void darkMode(Activity activity) {
        darkMode(activity, true);
    }

    /** Transparent status bar; dark icons when dark, light ones otherwise. */
    public static void darkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void darkModeToolbar(Activity activity, View toolbar) {
        darkModeToolbar(activity, toolbar, true);
    }

    /** darkMode plus setPaddingSmart on the toolbar. */
    public static void darkModeToolbar(Activity activity, View toolbar, boolean dark) {
        darkMode(activity, dark);
        setPaddingSmart(activity, toolbar);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Adds the status bar height to the view's top padding, and to its height when that is fixed. */
    public static void setPaddingSmart(Context context, View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += getStatusBarHeight(context);
        }
        setPadding(context, view);
    }

    /** Adds the status bar height to the view's top padding. */
    public static void setPadding(Context context, View view) {
        if (view == null) return;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Adds the status bar height to the view's fixed height. */
    public static void setHeight(Context context, View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += getStatusBarHeight(context);
            view.setLayoutParams(lp);
        }
    }

    /** The color with its alpha multiplied by alpha (0..1). */
    public static int mixtureColor(int color, float alpha) {
        int a = (color & 0xff000000) == 0 ? 0xff : color >>> 24;
        return (color & 0x00ffffff) | (((int) (a * alpha)) << 24);
    }

    /** Colors a status-bar-high view at the top of the container, adding it on first use. */
    public static void setTranslucentView(ViewGroup container, int color, float alpha) {
        if (container == null) return;
        int mixtureColor = mixtureColor(color, alpha);
        View translucentView = container.findViewById(android.R.id.custom);
        if (translucentView == null) {
            translucentView = new View(container.getContext());
            translucentView.setId(android.R.id.custom);
            container.addView(translucentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(container.getContext())));
        }
        translucentView.setBackgroundColor(mixtureColor);
    }
}
