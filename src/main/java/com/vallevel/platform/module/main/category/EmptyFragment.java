/*
 * Placeholder fragment that inflates empty_base_layout and does nothing else: no view setup, no
 * data load and no presenter.
 */
package com.vallevel.platform.module.main.category;

import android.os.Bundle;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    public static EmptyFragment newInstance() {
        // An empty bundle is attached so getArguments returns a non-null Bundle.
        Bundle args = new Bundle();
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.empty_base_layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }
}
