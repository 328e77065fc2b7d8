/*
 * Copies status and time from a LastExpressBean into a trace row's two TextViews. setExpressBean
 * stores the bean, sets bit 0x1 and requests a rebind. invalidateAll sets bit 0x2, and
 * executeBindings acts when either bit is set, reading both strings from one bean and writing them
 * together. The two logo ImageViews are located by id but nothing is bound to them here.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallevel.platform.BR;
import com.vallevel.platform.R;

/**
 * Binds one trace node: expressBean's status and time into the two texts.
 */
public class ItemReturnLogisticsLineBindingImpl extends ItemReturnLogisticsLineBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_logistics_logo, 3);
        // Both logos lack binding expressions, so they are found by id and placed in slots 3 and
        // 4, after the root (0) and the two tagged texts (1 and 2).
        sViewsWithIds.put(R.id.iv_logistics_logo_gray, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemReturnLogisticsLineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, two TextViews and two ImageViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemReturnLogisticsLineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order: the logos from slots 3 and 4 come
        // first, then state from slot 1 and time from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two text views, which were found by tag, have their tags cleared; the logos
        // were found by id.
        this.tvItemLogisticsState.setTag(null);
        this.tvItemLogisticsTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation, and it is included in the 0x3 mask that
                // executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so callers know nothing was set.
        if (BR.expressBean == variableId) {
            setExpressBean((com.vallevel.platform.bean.main.my.order.LastExpressBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExpressBean(@Nullable com.vallevel.platform.bean.main.my.order.LastExpressBean ExpressBean) {
        this.mExpressBean = ExpressBean;
        synchronized(this) {
            // The OR preserves a pending 0x2 bit, so an invalidateAll issued before this call
            // still applies.
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.expressBean are told of the change before the rebind is requested.
        notifyPropertyChanged(BR.expressBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // expressBean.status
        java.lang.String expressBeanStatus = null;
        // expressBean.time
        java.lang.String expressBeanTime = null;
        // Uses one read of the field, so status and time come from the same bean.
        com.vallevel.platform.bean.main.my.order.LastExpressBean expressBean = mExpressBean;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null bean leaves both strings null, which empties the two TextViews.
                if (expressBean != null) {
                    expressBeanStatus = expressBean.getStatus();
                    expressBeanTime = expressBean.getTime();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter does not write the view when the new text equals the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemLogisticsState, expressBeanStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemLogisticsTime, expressBeanTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
