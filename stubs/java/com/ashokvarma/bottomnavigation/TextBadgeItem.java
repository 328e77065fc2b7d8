/* Stand-in for BottomNavigationBar (not served by any registry here): a text badge on a tab; its state shows on the tab it is bound to. */
package com.ashokvarma.bottomnavigation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

public class TextBadgeItem {
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.RED;
    private int borderColor = Color.WHITE;
    private int borderWidth;
    private String text = "";
    private boolean hidden;
    private TextView view;

    public TextBadgeItem setTextColor(int color) {
        textColor = color;
        return refresh();
    }

    public TextBadgeItem setBackgroundColor(int color) {
        backgroundColor = color;
        return refresh();
    }

    public TextBadgeItem setBorderColor(int color) {
        borderColor = color;
        return refresh();
    }

    public TextBadgeItem setBorderWidth(int width) {
        borderWidth = width;
        return refresh();
    }

    public TextBadgeItem setText(String text) {
        this.text = text;
        return refresh();
    }

    /**
     * The animate flag is ignored here and in show(): the badge appears or disappears at once,
     * whereas the library animates the badge's scale when animate is true.
     */
    public TextBadgeItem hide(boolean animate) {
        hidden = true;
        return refresh();
    }

    public TextBadgeItem show(boolean animate) {
        hidden = false;
        return refresh();
    }

    void bind(TextView badgeView) {
        view = badgeView;
        refresh();
    }

    private TextBadgeItem refresh() {
        if (view != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(backgroundColor);
            bg.setCornerRadius(view.getResources().getDisplayMetrics().density * 8);
            bg.setStroke(borderWidth, borderColor);
            view.setBackground(bg);
            view.setTextColor(textColor);
            view.setText(text);
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        return this;
    }
}
