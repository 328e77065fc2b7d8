/*
 * Connects the booking cart fragment's view fields and two click handlers to the inflated layout,
 * and later disconnects them. The constructor lets the parent binding run first, then looks up
 * each required view by id, and routes clicks from the clean-invalid and delete buttons to
 * target.onViewClicked. unbind reverses this in a fixed order: it clears the target reference,
 * nulls the fields, detaches both listeners, and only then calls the parent unbind.
 */
package com.vallevel.platform.module.main.shoppingcart;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseListFragment_ViewBinding;

public class BookingShoppingCartFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private BookingShoppingCartFragment target;
    /**
     * Kept only so unbind can remove the click listener and release the view; the fragment itself
     * holds no field for it.
     */
    private View btnCleanInValidView;
    private View btnDeletedView;

    public BookingShoppingCartFragment_ViewBinding(final BookingShoppingCartFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view is not the
        // given class, and the quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_warehouse, "field 'mRecyclerView'", RecyclerView.class);
        target.llClean = Utils.findRequiredViewAsType(source, R.id.ll_clean, "field 'llClean'", LinearLayout.class);
        target.btnSubmitPreOrder = Utils.findRequiredViewAsType(source, R.id.btnSubmitPreOrder, "field 'btnSubmitPreOrder'", Button.class);
        target.tvDepositAmount = Utils.findRequiredViewAsType(source, R.id.tv_deposit_amount, "field 'tvDepositAmount'", TextView.class);
        target.tvTotalText = Utils.findRequiredViewAsType(source, R.id.tv_total_text, "field 'tvTotalText'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rlReserveTotal = Utils.findRequiredViewAsType(source, R.id.rl_reserve_amount_total, "field 'rlReserveTotal'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnCleanInValid, "method 'onViewClicked'");
        btnCleanInValidView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been posted
        // back, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDeleted, "method 'onViewClicked'");
        btnDeletedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        BookingShoppingCartFragment target = this.target;
        // The first unbind sets target to null, so any second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.llClean = null;
        target.btnSubmitPreOrder = null;
        target.tvDepositAmount = null;
        target.tvTotalText = null;
        target.smartRefreshLayout = null;
        target.rlReserveTotal = null;

        btnCleanInValidView.setOnClickListener(null);
        btnCleanInValidView = null;
        btnDeletedView.setOnClickListener(null);
        btnDeletedView = null;

        // The parent runs last, so it clears its own bindings after this class's fields and
        // listeners are gone.
        super.unbind();
    }
}
