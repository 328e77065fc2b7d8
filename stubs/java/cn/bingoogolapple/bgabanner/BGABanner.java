/*
 * Stand-in for BGABanner (cn.bingoogolapple.bgabanner; the served build is support-library
 * based): guide pages swiped in a ViewPager. The enter view shows on the last page only, the
 * skip view on the others; a click on either goes to the GuideDelegate.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    private final ViewPager pager;
    private List<View> views = new ArrayList<>();
    private View enterView;
    private View skipView;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGuideViews();
            }
        });
    }

    /**
     * Only the pages are shown here, with no indicator points under them, unlike BGABanner, which
     * draws a point for each page.
     */
    public void setData(List<View> views) {
        this.views = views;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateGuideViews();
    }

    /** An id of 0 means no such view. Ids are looked up in the window, then in the pages. */
    public void setEnterSkipViewIdAndDelegate(int enterViewId, int skipViewId, GuideDelegate delegate) {
        enterView = find(enterViewId);
        skipView = find(skipViewId);
        for (View view : new View[]{enterView, skipView}) {
            if (view != null) {
                view.setOnClickListener(v -> delegate.onClickEnterOrSkip());
            }
        }
        updateGuideViews();
    }

    private View find(int id) {
        if (id == 0) {
            return null;
        }
        View found = getRootView().findViewById(id);
        for (int i = 0; found == null && i < views.size(); i++) {
            found = views.get(i).findViewById(id);
        }
        return found;
    }

    private void updateGuideViews() {
        boolean last = pager.getCurrentItem() == views.size() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
