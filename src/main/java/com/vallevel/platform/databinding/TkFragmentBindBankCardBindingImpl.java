/*
 * Switches a bank-card form between personal and company rows from the int bindType. setBindType
 * stores the value, sets dirty bit 0x1 and immediately shows or hides seven rows found by id under
 * the root. It does not wait for executeBindings, which only clears the flag. Only the value 2
 * selects the company rows.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallevel.platform.BR;
import com.vallevel.platform.R;

/**
 * tk_fragment_bind_bank_card binds bindType to its rows: a personal card (1) shows the name, ID card
 * and bank phone; a company card (2) the account name, credit code, bank address and branch.
 */
public class TkFragmentBindBankCardBindingImpl extends TkFragmentBindBankCardBinding  {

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
    private final android.widget.LinearLayout mboundView0;

    public TkFragmentBindBankCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TkFragmentBindBankCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. Nothing is bound in executeBindings, so this
                // only marks the binding as pending.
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
        if (BR.bindType == variableId) {
            // The object is cast to Integer and unboxed, so it must be a non-null Integer.
            setBindType((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBindType(int BindType) {
        this.mBindType = BindType;
        synchronized(this) {
            // Visibility changes below happen right away, not in executeBindings, so they take
            // effect even if no rebind runs.
            mDirtyFlags |= 0x1L;
        }
        // For example, 2 makes company true, while 1, 0 or any other value makes it false and
        // selects the personal rows.
        boolean company = BindType == 2;
        // Personal rows are hidden for company cards and shown otherwise. Each of these ids must
        // exist under the root, because findViewById's result is used without a null check.
        for (int id : new int[]{R.id.nameTable, R.id.idCardTable, R.id.mobileTable}) {
            mboundView0.findViewById(id).setVisibility(company ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        // Company rows use the opposite visibility, so for any value exactly one of the two groups
        // is visible.
        for (int id : new int[]{R.id.accountTable, R.id.companyTable, R.id.bankAddressTable, R.id.bankV2Table}) {
            mboundView0.findViewById(id).setVisibility(company ? android.view.View.VISIBLE : android.view.View.GONE);
        }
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
            // Clearing the flags is the whole pass, because setBindType already applied the
            // visibility changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
