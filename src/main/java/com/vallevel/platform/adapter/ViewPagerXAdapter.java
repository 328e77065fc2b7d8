package com.vallevel.platform.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Pages of fragments with their titles, each set given by setItems. */
public class ViewPagerXAdapter extends BaseFragmentAdapter {

    public ViewPagerXAdapter(FragmentManager fm) {
        super(fm, new ArrayList<>(), new ArrayList<>());
    }

    public void setItems(List<Fragment> fragments, List<String> titles) {
        setNewData(new ArrayList<>(fragments), new ArrayList<>(titles));
    }
}
