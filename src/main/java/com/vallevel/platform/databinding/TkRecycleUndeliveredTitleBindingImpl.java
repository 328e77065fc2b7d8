/*
 * Binds a title row whose root TextView shows the total count from the titleInfo variable,
 * formatted through a string resource. setTitleInfo, or setVariable with id 14, stores the value,
 * sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings
 * takes and clears the bits under the lock and, if either is set, reads the count and writes the
 * text. mDirtyFlags starts with all bits set, so the first pass always writes the text.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallevel.platform.R;

/**
 * Binds the title row: the total count of goods not yet delivered.
 */
public class TkRecycleUndeliveredTitleBindingImpl extends TkRecycleUndeliveredTitleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView0;

    public TkRecycleUndeliveredTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 1 view with no include or id tables; index 0 is the root TextView
        // the private constructor casts and keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TkRecycleUndeliveredTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the 0x2 bit, mapped to null below; executeBindings tests the mask 0x3,
                // so this still rebuilds the text.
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
        // 14 is the only variable id this binding accepts; any other id leaves the binding
        // unchanged and returns false.
        if (14 == variableId) {
            setTitleInfo((com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredTitle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitleInfo(@Nullable com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredTitle TitleInfo) {
        this.mTitleInfo = TitleInfo;
        synchronized(this) {
            // OR keeps a bit already pending: after invalidateAll and then setTitleInfo the flags
            // are 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            // Copying and clearing under the same lock the setters use means a setter called
            // during this pass sets a fresh bit for the next rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // titleInfo
        com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredTitle TitleInfo = mTitleInfo;
        // titleInfo.total_count
        int titleInfoTotalCount = 0;
        // formatted total text
        java.lang.String titleText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null titleInfo the count stays 0 and the string is still formatted, with
                // 0 as its argument.
                if ((TitleInfo) != (null)) {
                    // read titleInfo.total_count
                    titleInfoTotalCount = TitleInfo.getTotal_count();
                }
                // The count is the one format argument of tk_undelivered_total_count; e.g.
                // total_count 5 is passed as the int 5.
                titleText = this.mboundView0.getResources().getString(R.string.tk_undelivered_total_count, titleInfoTotalCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, titleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
