package com.vallevel.library.wigets;

/** Told when the user cancels a loading dialog, so the pending request can be dropped. */
public interface ProgressCancelListener {
    void onCancelProgress();
}
