package com.vallevel.library.wigets;

import androidx.fragment.app.DialogFragment;

/** Base of the older dialog fragments, which inflate attachLayoutRes() themselves. */
public abstract class OBaseDialogFragment extends DialogFragment {
    protected abstract int attachLayoutRes();
}
