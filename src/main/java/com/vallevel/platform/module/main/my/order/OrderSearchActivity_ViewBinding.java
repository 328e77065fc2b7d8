/*
 * Connects OrderSearchActivity's views. The constructor looks up the edit text and the recycler
 * into the activity's fields, then attaches debounced click listeners that call searchMethod and
 * onFinish. unbind undoes this by nulling the fields and removing the listeners; a second call
 * throws IllegalStateException.
 */
package com.vallevel.platform.module.main.my.order;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class OrderSearchActivity_ViewBinding implements Unbinder {
    private OrderSearchActivity target;

    /**
     * Kept so that unbind can detach the click listeners.
     */
    private View searchView;
    private View backView;

    public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
        // Uses the window's decor view as the root, so every id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public OrderSearchActivity_ViewBinding(final OrderSearchActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail if the id is absent or the view has another type; the
        // description string names the member in that error.
        target.captureEdt = Utils.findRequiredViewAsType(source, R.id.edt_search_capture, "field 'captureEdt'", EditText.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'searchMethod'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchMethod();
            }
        });
        view = Utils.findRequiredView(source, R.id.icv_back, "method 'onFinish'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        OrderSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released for the check above.
        this.target = null;

        target.captureEdt = null;
        target.mRv = null;

        searchView.setOnClickListener(null);
        searchView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
