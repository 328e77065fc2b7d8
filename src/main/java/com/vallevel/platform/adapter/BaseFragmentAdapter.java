/*
 * Feeds a ViewPager with fragments and titles from two parallel lists and resumes only the current
 * page. Before setNewData, pages are keyed by position and never move; after it, each fragment is
 * keyed by its identity, so the pager drops or moves pages whose fragment changed.
 */
package com.vallevel.platform.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of fragments with their titles, given at construction or replaced by setNewData. */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private boolean dataReplaced;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setNewData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        dataReplaced = true;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags stored fragments with this id, so position ids would reattach
        // the old fragment at a reused position.
        return dataReplaced ? System.identityHashCode(fragments.get(position)) : position;
    }

    @Override
    public int getItemPosition(Object object) {
        if (!dataReplaced) {
            return POSITION_UNCHANGED;
        }
        // A fragment no longer in the list gives POSITION_NONE and is removed; a kept one reports
        // its new index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, because the count comes from fragments
        // alone.
        return titles.get(position);
    }
}
