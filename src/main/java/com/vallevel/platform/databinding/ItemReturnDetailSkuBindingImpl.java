/*
 * Fills a SKU row from a ReturnSkuBean. setSkuInfo stores the bean, sets dirty bit 0x1 and
 * requests a rebind. executeBindings then reads colour, unit price and count from that bean and
 * writes them into three TextViews. invalidateAll sets bit 0x2, and because both paths are tested
 * with the mask 0x3, a new bean and a full invalidation lead to the same copy. The size TextView
 * is located through sViewsWithIds but gets no text here.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallevel.platform.BR;
import com.vallevel.platform.R;

/**
 * Binds one SKU row: skuInfo's colour, unit price and count into the texts; the size is set by the
 * adapter.
 */
public class ItemReturnDetailSkuBindingImpl extends ItemReturnDetailSkuBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The size view has no binding expression, so it is found by id and placed in slot 4,
        // after the root in slot 0 and the three bound views in slots 1 to 3.
        sViewsWithIds.put(R.id.tv_item_refund_cost_size, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemReturnDetailSkuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemReturnDetailSkuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order, not in slot order: colour
        // is slot 1, count is slot 3, price is slot 2 and size is slot 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the three views that were located by tag get it cleared. The size view was located
        // by id through sViewsWithIds.
        this.tvItemRefundCostColor.setTag(null);
        this.tvItemRefundCostCount.setTag(null);
        this.tvItemRefundCostPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. executeBindings tests 0x3, so this alone makes
                // all three texts rebind.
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
        // Any other id returns false, so a caller can tell that the variable was not applied.
        if (BR.skuInfo == variableId) {
            setSkuInfo((com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSkuInfo(@Nullable com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean SkuInfo) {
        this.mSkuInfo = SkuInfo;
        synchronized(this) {
            // The OR keeps bit 0x2 if an invalidateAll is still pending, so that work is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that skuInfo changed before the rebind is scheduled.
        notifyPropertyChanged(BR.skuInfo);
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
        // skuInfo.product_color
        java.lang.String skuInfoProductColor = null;
        // skuInfo.unitPrice
        java.lang.String skuInfoUnitPrice = null;
        // skuInfo.count
        java.lang.String skuInfoCount = null;
        // Reading the field once means all three getters use the same bean during this pass.
        com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean skuInfo = mSkuInfo;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null bean the three strings stay null, so the texts are emptied instead
                // of still showing a previous SKU.
                if (skuInfo != null) {
                    skuInfoProductColor = skuInfo.getProduct_color();
                    skuInfoUnitPrice = skuInfo.getUnitPrice();
                    skuInfoCount = skuInfo.getCount();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // rebinding an equal bean leaves the views as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemRefundCostColor, skuInfoProductColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemRefundCostPrice, skuInfoUnitPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemRefundCostCount, skuInfoCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
