/*
 * Binds one undelivered-SKU row. From an UndeliveredSku it fills in a formatted pending count, a
 * formatted color and code-number line, and the delivery date, and shows the date view only when
 * the date is non-empty. setSkuInfo marks bit 0x1 and invalidateAll marks 0x2; executeBindings
 * recomputes every value when either bit is set. The flags are reset to zero under a lock before
 * the views are touched, so a setter that runs later triggers another pass.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallevel.platform.R;

public class TkRecycleUndeliveredProductSkuBindingImpl extends TkRecycleUndeliveredProductSkuBinding {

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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public TkRecycleUndeliveredProductSkuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots hold the tagged views at indices 0 to 3. Slots 1 and 2 go to the superclass
        // constructor, and slots 0 and 3 are kept as fields here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TkRecycleUndeliveredProductSkuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once each view is captured, the tag mapBindings used to locate it is cleared.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvColorAndNumber.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough, because executeBindings tests the 0x3 mask, which
                // covers both an invalidation and a new skuInfo.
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
        // Only id 13 is accepted. Any other id returns false and the value is ignored.
        if (13 == variableId) {
            setSkuInfo((com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredSku) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSkuInfo(@Nullable com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredSku SkuInfo) {
        this.mSkuInfo = SkuInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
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
        // localize variables for thread safety
        // skuInfo.deliver_date
        java.lang.String skuInfoDeliverDate = null;
        // itemVisibleFlag
        boolean itemVisibleFlag = false;
        // skuInfo.no_send_count
        int skuInfoNoSendCount = 0;
        // skuInfo.deliver_date != null ? skuInfo.deliver_date.length() : 0
        int skuInfoDeliverDateLength = 0;
        // skuInfo
        com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredSku skuInfo = mSkuInfo;
        // skuInfo.codenumber
        java.lang.String skuInfoCodenumber = null;
        // skuInfo != null
        boolean skuInfoJavaLangObjectNull = false;
        // skuInfo.product_color
        java.lang.String skuInfoProductColor = null;
        // formatted count text
        java.lang.String skuCountText = null;
        // formatted color and code number text
        java.lang.String skuColorText = null;
        // itemVisibleFlag ? View.VISIBLE : View.INVISIBLE
        int itemVisibleFlagViewVISIBLEViewINVISIBLE = 0;

        // Either trigger recomputes every value, since the row reads just this one variable.
        if ((dirtyFlags & 0x3L) != 0) {



                // skuInfo != null
                skuInfoJavaLangObjectNull = (skuInfo) != (null);
                // When skuInfo is null the count stays 0 and the color, code number and date stay
                // null. The two strings below are still formatted from these defaults.
                if(skuInfoJavaLangObjectNull) {


                    // read skuInfo.no_send_count
                    skuInfoNoSendCount = skuInfo.getNo_send_count();
                    // read skuInfo.codenumber
                    skuInfoCodenumber = skuInfo.getCodenumber();
                    // read skuInfo.product_color
                    skuInfoProductColor = skuInfo.getProduct_color();
                    // read skuInfo.deliver_date
                    skuInfoDeliverDate = skuInfo.getDeliver_date();
                }
                // Both format strings are loaded through the target view's own resources, with the
                // count and the color and code number as arguments.
                skuCountText = this.mboundView3.getResources().getString(R.string.tk_undelivered_sku_count, skuInfoNoSendCount);
                skuColorText = this.tvColorAndNumber.getResources().getString(R.string.tk_undelivered_sku_color, skuInfoProductColor, skuInfoCodenumber);
                // skuInfo.deliver_date != null ? skuInfo.deliver_date.length() : 0
                skuInfoDeliverDateLength = ((skuInfoDeliverDate != null) ? (skuInfoDeliverDate.length()) : (0));

                // Example: a null date or an empty string gives length 0, so the flag is false and
                // the date view becomes INVISIBLE, which still keeps its layout space. A date with
                // at least one character makes the view VISIBLE.
                itemVisibleFlag = (skuInfoDeliverDateLength) > (0);
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemVisibleFlag) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read itemVisibleFlag ? View.VISIBLE : View.INVISIBLE
                    itemVisibleFlagViewVISIBLEViewINVISIBLE = ((itemVisibleFlag) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // Visibility is set before the text. The date text is written even when the view is
        // hidden, so a null date clears any value left from an earlier bind.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, skuCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvColorAndNumber, skuColorText);
            this.tvTime.setVisibility(itemVisibleFlagViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, skuInfoDeliverDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): skuInfo
        flag 1 (0x2L): null
        flag 2 (0x4L): itemVisibleFlag ? View.VISIBLE : View.INVISIBLE (false)
        flag 3 (0x8L): itemVisibleFlag ? View.VISIBLE : View.INVISIBLE (true)
    flag mapping end*/
}
