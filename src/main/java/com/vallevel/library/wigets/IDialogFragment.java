package com.vallevel.library.wigets;

import androidx.fragment.app.DialogFragment;

/** Base of the library's dialog fragments. */
public abstract class IDialogFragment extends DialogFragment {
}
