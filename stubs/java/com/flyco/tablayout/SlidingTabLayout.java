/*
 * Stand-in for FlycoTabLayout (this fork is not served by any registry here): a scrollable row of
 * tabs built in code, one per pager page, titled from the pager adapter. Choosing a tab moves the
 * pager and moving the pager selects the tab; each tab has a message dot (showMsg/hideMsg).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * These grey defaults are fixed here. The constructor reads no tl_* attributes, whereas the
     * library takes colours from them and otherwise falls back to white-based text and indicator
     * colours.
     */
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private float tabWidthDp;
    int currentTab;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onPageChosen(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(textSelectColor);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        // A null pager fails here with a NullPointerException, and a pager with no adapter just
        // gives no tabs. The library throws IllegalStateException in either case.
        vp.addOnPageChangeListener(pageListener);
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Every tab gets this width in dp; 0 shares the row out evenly. */
    public void setTabWidth(float dp) {
        tabWidthDp = dp;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        if (position == currentTab) {
            updateTabSelection();
        }
        selectPage(position);
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabSelection();
    }

    public int getTextUnselectColor() {
        return textUnselectColor;
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection();
    }

    public int getIndicatorColor() {
        return indicatorPaint.getColor();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pageCount();
        for (int i = 0; i < count; i++) {
            tabsContainer.addView(createTab(i), tabParams());
        }
        if (currentTab >= count) {
            currentTab = Math.max(0, count - 1);
        }
        updateTabSelection();
    }

    public void showMsg(int position, int num) {
        TextView dot = msgView(position);
        if (dot == null) {
            return;
        }
        dot.setText(num <= 0 ? "" : num > 99 ? "99+" : String.valueOf(num));
        dot.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        TextView dot = msgView(position);
        if (dot != null) {
            dot.setVisibility(View.GONE);
        }
    }

    int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    CharSequence title(int position) {
        CharSequence title = viewPager.getAdapter().getPageTitle(position);
        return title == null ? "" : title;
    }

    void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /** Shows a tab as selected or not; a subclass may swap its icon too. */
    void showSelected(FrameLayout tab, int position, boolean selected) {
        TextView text = (TextView) tab.getChildAt(0);
        text.setTextColor(selected ? textSelectColor : textUnselectColor);
        // Selected text is always bold here. The library bolds only when its tl_textBold attribute
        // asks for it, and by default it bolds nothing.
        text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    void onPageChosen(int position) {
        boolean changed = position != currentTab;
        currentTab = position;
        updateTabSelection();
        if (changed && listener != null) {
            listener.onTabSelect(position);
        }
    }

    private FrameLayout createTab(int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        int pad = dp(10);
        tab.setPadding(pad, 0, pad, 0);
        TextView text = new TextView(context);
        text.setText(title(position));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setSingleLine();
        tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView icon = new ImageView(context);
        icon.setAdjustViewBounds(true);
        icon.setVisibility(View.GONE);
        tab.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView dot = new TextView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF95A4B);
        bg.setCornerRadius(dp(8));
        dot.setBackground(bg);
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        dot.setGravity(Gravity.CENTER);
        dot.setMinWidth(dp(8));
        dot.setMinHeight(dp(8));
        dot.setPadding(dp(4), 0, dp(4), 0);
        dot.setVisibility(View.GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        dotParams.topMargin = dp(4);
        tab.addView(dot, dotParams);
        tab.setOnClickListener(v -> {
            int at = tabsContainer.indexOfChild(v);
            if (at == currentTab) {
                if (listener != null) {
                    listener.onTabReselect(at);
                }
            } else {
                selectPage(at);
            }
        });
        return tab;
    }

    private LinearLayout.LayoutParams tabParams() {
        // With a width of 0, each tab gets weight 1 here. The library shares the row out evenly
        // only when tl_tab_space_equal is set; otherwise it leaves each tab at its own width.
        return tabWidthDp > 0 ? new LinearLayout.LayoutParams(dp(tabWidthDp), LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            showSelected((FrameLayout) tabsContainer.getChildAt(i), i, i == currentTab);
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    private TextView msgView(int position) {
        FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(position);
        return tab == null ? null : (TextView) tab.getChildAt(2);
    }

    private int dp(float dp) {
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            int inset = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - dp(2), tab.getRight() - inset, getHeight(), indicatorPaint);
        }
    }
}
