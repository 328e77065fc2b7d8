/*
 * Wires the ActivityRemindDialog layout to its click handler. The constructor looks up the close
 * icon, the four lead-time buttons and the confirm view, and keeps each one in a field. All six
 * clicks go to dismissDialog, which tells them apart by view id. unbind reverses this by clearing
 * every listener and reference.
 */
package com.vallevel.platform.widgets.dialog.product;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class ActivityRemindDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private ActivityRemindDialog target;

    private View view7f09026a;

    private View view7f0904c0;

    private View view7f0904c6;

    private View view7f0904c2;

    private View view7f0904c1;

    private View view7f0905d6;

    public ActivityRemindDialog_ViewBinding(ActivityRemindDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, so the layout must contain
        // all six views; the description string names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'dismissDialog'");
        view7f09026a = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap on confirm does not send the request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_five_minutes_early, "method 'dismissDialog'");
        view7f0904c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_thirty_minutes_early, "method 'dismissDialog'");
        view7f0904c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_one_hour_in_advance, "method 'dismissDialog'");
        view7f0904c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_one_day_in_advance, "method 'dismissDialog'");
        view7f0904c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'dismissDialog'");
        view7f0905d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time fails here instead of touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its field is cleared, so the views stop holding the
        // anonymous listeners that reference the dialog.
        view7f09026a.setOnClickListener(null);
        view7f09026a = null;
        view7f0904c0.setOnClickListener(null);
        view7f0904c0 = null;
        view7f0904c6.setOnClickListener(null);
        view7f0904c6 = null;
        view7f0904c2.setOnClickListener(null);
        view7f0904c2 = null;
        view7f0904c1.setOnClickListener(null);
        view7f0904c1 = null;
        view7f0905d6.setOnClickListener(null);
        view7f0905d6 = null;
    }
}
