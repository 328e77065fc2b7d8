/*
 * Connects the bank-card mobile form to a BindBankCardMobileViewModel when setViewModel is called.
 * It copies the model's verifyCode into the etVerCode field, adds a TextWatcher that writes each
 * edit back to verifyCode, and routes clicks on btnBind to onSubmit. All of this is done directly
 * in setViewModel, so executeBindings only clears the dirty flags.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallevel.platform.BR;
import com.vallevel.platform.R;

/**
 * tk_fragment_bind_bank_card_mobile binds the code field both ways to viewModel.verifyCode and the
 * bind button to viewModel.onSubmit.
 */
public class TkFragmentBindBankCardMobileBindingImpl extends TkFragmentBindBankCardMobileBinding  {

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

    public TkFragmentBindBankCardMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TkFragmentBindBankCardMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // Marks a full invalidation; executeBindings has no expressions to evaluate for
                // it.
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
        if (BR.viewModel == variableId) {
            // A non-matching id returns false, so callers can see that nothing was set.
            setViewModel((com.vallevel.platform.module.main.my.fund.bind.BindBankCardMobileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.vallevel.platform.module.main.my.fund.bind.BindBankCardMobileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is set but not read, because the wiring below is applied immediately.
            mDirtyFlags |= 0x1L;
        }
        // The listeners capture this model, so they keep using it even after mViewModel is
        // replaced.
        final com.vallevel.platform.module.main.my.fund.bind.BindBankCardMobileViewModel model = ViewModel;
        // etVerCode must exist under the root, because the result is used without a null check.
        android.widget.EditText code = mboundView0.findViewById(R.id.etVerCode);
        // With a null model the field keeps its current text, but the listeners are still attached
        // and do nothing.
        if (model != null) code.setText(model.getVerifyCode().get());
        code.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Each edit is copied into verifyCode, so the model holds the full field text
                // after every change.
                if (model != null) model.getVerifyCode().set(s.toString());
            }
        });
        // btnBind must exist under the root; its previous click listener is replaced by this one.
        mboundView0.findViewById(R.id.btnBind).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The clicked view is passed through to onSubmit; a null model makes the click do
                // nothing.
                if (model != null) model.onSubmit(v);
            }
        });
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Zeroing the flags is all this pass does, since setViewModel already wired the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
