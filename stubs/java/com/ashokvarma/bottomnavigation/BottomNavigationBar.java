/*
 * Stand-in for BottomNavigationBar (this fork is not served by any registry here): a row of
 * equal-width tabs built in code over a background image (getBottomImageView). Tapping a tab or
 * selectTab calls the OnTabSelectedListener: selected and unselected on a change, reselected on
 * the current tab.
 */
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends FrameLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final ImageView bottomImage;
    private final LinearLayout container;
    private OnTabSelectedListener listener;
    private int firstSelected;
    private int selected = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomImage = new ImageView(context);
        bottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bottomImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container = new LinearLayout(context);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ImageView getBottomImageView() {
        return bottomImage;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Every mode is drawn as the fixed one: all tabs the same width. */
    public BottomNavigationBar setMode(int mode) {
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public void clearAll() {
        items.clear();
        tabViews.clear();
        container.removeAllViews();
        selected = -1;
        firstSelected = 0;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        firstSelected = position;
        return this;
    }

    public void initialise() {
        tabViews.clear();
        container.removeAllViews();
        for (BottomNavigationItem item : items) {
            View tab = createTab(item);
            tabViews.add(tab);
            container.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selected = -1;
        if (firstSelected >= 0 && firstSelected < items.size()) {
            select(firstSelected, false);
        }
    }

    public void selectTab(int position) {
        select(position, true);
    }

    public int getCurrentSelectedPosition() {
        return selected;
    }

    /**
     * A change of tab takes effect at once, with no animation, unlike BottomNavigationBar, which
     * animates the switch.
     */
    private void select(int position, boolean callListener) {
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        int old = selected;
        selected = position;
        for (int i = 0; i < tabViews.size(); i++) {
            show(i, i == position);
        }
        if (!callListener || listener == null) {
            return;
        }
        if (old == position) {
            listener.onTabReselected(position);
        } else {
            listener.onTabSelected(position);
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
        }
    }

    private void show(int i, boolean active) {
        LinearLayout tab = (LinearLayout) tabViews.get(i);
        FrameLayout iconFrame = (FrameLayout) tab.getChildAt(0);
        items.get(i).show((ImageView) iconFrame.getChildAt(0), (TextView) tab.getChildAt(1), active);
    }

    private View createTab(BottomNavigationItem item) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        int size = (int) (24 * density);
        iconFrame.addView(icon, new LayoutParams(size, size, Gravity.CENTER));
        if (item.badgeItem != null) {
            TextView badge = new TextView(context);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth((int) (16 * density));
            badge.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
            iconFrame.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            item.badgeItem.bind(badge);
        }
        iconFrame.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        tab.addView(iconFrame, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tab.setOnClickListener(v -> selectTab(tabViews.indexOf(v)));
        return tab;
    }
}
