/*
 * Connects RefundApplyActivity's three annotated view fields and its next button to views found
 * under a root view, and undoes that in unbind. Clicks on the button reach nextRefundApply through
 * a debouncing listener.
 */
package com.vallevel.platform.module.main.my.refund;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class RefundApplyActivity_ViewBinding implements Unbinder {
    private RefundApplyActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View view2131362132;

    @UiThread
    public RefundApplyActivity_ViewBinding(RefundApplyActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RefundApplyActivity_ViewBinding(final RefundApplyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or has another type; the quoted text
        // names the field in that error.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'totalMoneyTv'", TextView.class);
        target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'totalCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'nextRefundApply'");
        view2131362132 = view;
        // DebouncingOnClickListener ignores further clicks until the pending one has run, so a
        // double tap calls nextRefundApply once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextRefundApply();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RefundApplyActivity target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.totalMoneyTv = null;
        target.totalCountTv = null;

        // Detaches the listener so the button no longer calls into the activity.
        view2131362132.setOnClickListener(null);
        view2131362132 = null;
    }
}
