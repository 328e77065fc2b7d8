/*
 * Stand-in for BottomNavigationBar (this fork is not served by any registry here): one tab, with
 * its title, active and inactive colours and icons, optional icon URLs loaded through a
 * BottomImageEngine, and an optional badge.
 */
package com.ashokvarma.bottomnavigation;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Holds one tab's settings through chained setters and paints them in show: the active icon stands
 * in when no inactive one is set, and with an image engine the current state's URL loads with the
 * resource drawable as placeholder, else the drawable alone, skipped when there is none.
 */
public class BottomNavigationItem {
    private final int iconRes;
    private final String title;
    private int inactiveIconRes;
    private int activeColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private String activeHttpIcon;
    private String inactiveHttpIcon;
    private BottomImageEngine imageEngine;
    TextBadgeItem badgeItem;

    public BottomNavigationItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public BottomNavigationItem setActiveColor(String color) {
        activeColor = Color.parseColor(color);
        return this;
    }

    public BottomNavigationItem setInActiveColor(String color) {
        inactiveColor = Color.parseColor(color);
        return this;
    }

    public BottomNavigationItem setInactiveIconResource(int res) {
        inactiveIconRes = res;
        return this;
    }

    public BottomNavigationItem setBottomImageEngine(BottomImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public BottomNavigationItem setActiveHttpIcon(String url) {
        activeHttpIcon = url;
        return this;
    }

    public BottomNavigationItem setInActiveHttpIcon(String url) {
        inactiveHttpIcon = url;
        return this;
    }

    public BottomNavigationItem setBadgeItem(TextBadgeItem badge) {
        badgeItem = badge;
        return this;
    }

    String getTitle() {
        return title;
    }

    void show(ImageView icon, TextView text, boolean active) {
        text.setTextColor(active ? activeColor : inactiveColor);
        int res = active || inactiveIconRes == 0 ? iconRes : inactiveIconRes;
        Drawable drawable = res == 0 ? null : ContextCompat.getDrawable(icon.getContext(), res);
        String url = active ? activeHttpIcon : inactiveHttpIcon;
        if (imageEngine == null) {
            icon.setImageDrawable(drawable);
        } else if (!TextUtils.isEmpty(url)) {
            imageEngine.loadImage(url, drawable, icon);
        } else if (drawable != null) {
            imageEngine.loadImage(drawable, icon);
        }
    }
}
