// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportFragment: the host activity in
// _mActivity, lazy init on first visibility and visibility callbacks that follow resume/pause,
// hide/show, the ViewPager user-visible hint and the parent fragment's visibility.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Only the visibility and lazy-init callbacks are kept in this stub, while Fragmentation's
 * SupportFragment also offers navigation such as start and pop.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private boolean mSupportVisible;
    private boolean mLazyInited;
    private Bundle mSavedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldBeVisible()) dispatchSupportVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchSupportVisible(shouldBeVisible());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchSupportVisible(shouldBeVisible());
    }

    private boolean shouldBeVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null || !(parent instanceof SupportFragment)
                || ((SupportFragment) parent).isSupportVisible();
        return parentVisible && !isHidden() && getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mSupportVisible == visible) return;
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInited) {
                mLazyInited = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isResumed()) {
                ((SupportFragment) child).dispatchSupportVisible(visible && ((SupportFragment) child).shouldBeVisible());
            }
        }
    }

    /** Called once, the first time the fragment becomes visible to the user. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
