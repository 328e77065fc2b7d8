/*
 * Stand-in for FlycoTabLayout's fork-only tab row (not served by any registry here): like
 * SlidingTabLayout, with the tabs given as SlidingTabItems (title, or selected and unselected icon
 * URLs loaded through a TabImageLoader) and synced to a ViewPager or a ViewPager2.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.bean.SlidingTabItem;
import com.flyco.tablayout.utils.TabImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tab items and, while a ViewPager2 is attached, follows its page selection through one
 * callback that is moved on each re-attach; the tab count is then the smaller of the item count
 * and the adapter's. Each tab's icon view (child 1) replaces its title view (child 0) only when an
 * image loader and a URL for the current state both exist.
 */
public class SlidingTabV2Layout extends SlidingTabLayout {
    private final List<SlidingTabItem> items = new ArrayList<>();
    private ViewPager2 viewPager2;
    private TabImageLoader imageLoader;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            onPageChosen(position);
        }
    };

    public SlidingTabV2Layout(Context context) {
        super(context);
    }

    public SlidingTabV2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager2 vp) {
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager2 = vp;
        vp.registerOnPageChangeCallback(pageCallback);
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager vp, List<? extends SlidingTabItem> titles) {
        items.clear();
        items.addAll(titles);
        setViewPager(vp);
    }

    public void setNewTitle(List<? extends SlidingTabItem> titles) {
        items.clear();
        items.addAll(titles);
    }

    public void setImageLoader(TabImageLoader loader) {
        imageLoader = loader;
    }

    @Override
    int pageCount() {
        if (viewPager2 == null) {
            return items.isEmpty() ? super.pageCount() : items.size();
        }
        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        return Math.min(items.size(), adapter == null ? 0 : adapter.getItemCount());
    }

    @Override
    CharSequence title(int position) {
        if (position < items.size()) {
            String title = items.get(position).getTitle();
            return title == null ? "" : title;
        }
        return super.title(position);
    }

    @Override
    void selectPage(int position) {
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(position);
        } else {
            super.selectPage(position);
        }
    }

    @Override
    void showSelected(FrameLayout tab, int position, boolean selected) {
        super.showSelected(tab, position, selected);
        if (position >= items.size()) {
            return;
        }
        SlidingTabItem item = items.get(position);
        String url = selected ? item.getSelectedItemIcon() : item.getUnelectedItemIcon();
        ImageView icon = (ImageView) tab.getChildAt(1);
        boolean hasIcon = imageLoader != null && !TextUtils.isEmpty(url);
        icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        tab.getChildAt(0).setVisibility(hasIcon ? View.GONE : View.VISIBLE);
        if (hasIcon) {
            imageLoader.load(getContext(), icon, url);
        }
    }
}
