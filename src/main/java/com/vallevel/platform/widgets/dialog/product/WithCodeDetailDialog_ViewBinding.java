/*
 * Binds the WithCodeDetailDialog layout. The constructor assigns the two RecyclerView fields and
 * routes the close icon's clicks to onViewClicked. unbind clears those fields and the listener
 * again.
 */
package com.vallevel.platform.widgets.dialog.product;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class WithCodeDetailDialog_ViewBinding implements Unbinder {
    private WithCodeDetailDialog target;

    private View view7f09026a;

    public WithCodeDetailDialog_ViewBinding(WithCodeDetailDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if either view is missing or is not a RecyclerView, so
        // initViews can use both fields without null checks.
        target.mKeyView = Utils.findRequiredViewAsType(source, R.id.rv_key, "field 'mKeyView'", RecyclerView.class);
        target.mWithCodeView = Utils.findRequiredViewAsType(source, R.id.rv_value, "field 'mWithCodeView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view7f09026a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied into a local before the field is nulled, so its view fields can still
        // be cleared below; a second unbind fails fast.
        WithCodeDetailDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mKeyView = null;
        target.mWithCodeView = null;

        view7f09026a.setOnClickListener(null);
        view7f09026a = null;
    }
}
