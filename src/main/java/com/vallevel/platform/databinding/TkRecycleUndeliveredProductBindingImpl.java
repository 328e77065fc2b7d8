/*
 * Binds one undelivered-product row: it copies an UndeliveredProduct's image URL, item number,
 * name and total count into the row's views, and sends taps on the row body and on the open icon
 * to an OnImageClickListener. Each setter stores its variable, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes the flags and resets them to zero under the lock,
 * then updates only the views whose bits were set. The click callbacks read the current fields at
 * tap time, so changing the listener needs no view update.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TkRecycleUndeliveredProductBindingImpl extends TkRecycleUndeliveredProductBinding implements com.vallevel.platform.generated.callback.OnClickListener.Listener {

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
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public TkRecycleUndeliveredProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's tagged views into an array of 7 slots, indices 0 to 6,
        // which the private constructor casts by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TkRecycleUndeliveredProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            );
        // Clearing the tags that mapBindings used to find the views frees them for other use, and
        // every bound view below gets the same treatment.
        this.imgOpenClick.setTag(null);
        this.ivProductThumb.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.vallevel.platform.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.vallevel.platform.generated.callback.OnClickListener(this, 2);
        // This must run after the listeners are created, because the first executeBindings pass
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set. executeBindings also tests 0x4 inside its 0x5 mask, so a
                // full invalidation both attaches the click listeners and redraws the product
                // fields.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than 9 and 6 return false, which tells the caller that this layout has no such
        // variable.
        if (9 == variableId) {
            setProductInfo((com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredProduct) variable);
        }
        else if (6 == variableId) {
            setItemClick((com.vallevel.platform.v2.ui.statisticsundelivered.UndeliveredFragment.UndeliveredProductAdapter.OnImageClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProductInfo(@Nullable com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredProduct ProductInfo) {
        this.mProductInfo = ProductInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setItemClick(@Nullable com.vallevel.platform.v2.ui.statisticsundelivered.UndeliveredFragment.UndeliveredProductAdapter.OnImageClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * No observable fields are registered here. Edits made inside an already bound product object
     * don't refresh the views, so call setProductInfo again to redraw.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step. A setter that runs during the view
        // updates then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // productInfo
        com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredProduct ProductInfo = mProductInfo;
        // itemClick
        com.vallevel.platform.v2.ui.statisticsundelivered.UndeliveredFragment.UndeliveredProductAdapter.OnImageClickListener ItemClick = mItemClick;
        // productInfo != null
        boolean productInfoJavaLangObjectNull = false;
        // productInfo.product_img_url
        java.lang.String productInfoProductImgUrl = null;
        // productInfo.total_count
        java.lang.String productInfoTotalCount = null;
        // productInfo.product_name
        java.lang.String productInfoProductName = null;
        // productInfo.product_itemnumber
        java.lang.String productInfoProductItemnumber = null;

        // With a null product all four strings stay null, so the texts are cleared and a null URL
        // goes to the image adapter.
        productInfoJavaLangObjectNull = (ProductInfo) != (null);
        if ((dirtyFlags & 0x5L) != 0 && productInfoJavaLangObjectNull) {


            productInfoProductImgUrl = ProductInfo.getProduct_img_url();
            productInfoTotalCount = ProductInfo.getTotal_count();
            productInfoProductName = ProductInfo.getProduct_name();
            productInfoProductItemnumber = ProductInfo.getProduct_itemnumber();
        }
        // Only invalidateAll sets bit 0x4, so the listeners are attached on the first pass and
        // after a full invalidation, not on every product change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.imgOpenClick.setOnClickListener(mCallback2);
            this.mboundView1.setOnClickListener(mCallback1);
        }
        // Example: setProductInfo leaves flags at 0x1, and 0x1 & 0x5 is nonzero, so the image and
        // three texts update while the listener branch is skipped. setItemClick leaves 0x2, which
        // matches neither mask, so no view changes.
        if ((dirtyFlags & 0x5L) != 0) {

            // The constant 60 is passed unchanged to ImageBindingAdapter.setImageUrl, together
            // with the possibly null URL.
            com.vallevel.platform.v2.utils.ImageBindingAdapter.setImageUrl(this.ivProductThumb, productInfoProductImgUrl, (int)60);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, productInfoProductItemnumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, productInfoProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, productInfoTotalCount);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // productInfo
        com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredProduct ProductInfo = mProductInfo;
        // itemClick
        com.vallevel.platform.v2.ui.statisticsundelivered.UndeliveredFragment.UndeliveredProductAdapter.OnImageClickListener ItemClick = mItemClick;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;



        // Source 1 comes from mCallback1 on the row body and source 2 from mCallback2 on
        // imgOpenClick. Both call onClicked with the tapped view and the current product, so the
        // listener tells them apart by the view it receives. A null listener makes the tap do
        // nothing.
        switch(sourceId) {
            case 1: {
                // itemClick != null
                itemClickJavaLangObjectNull = (ItemClick) != (null);
                if (itemClickJavaLangObjectNull) {



                    ItemClick.onClicked(callbackArg_0, ProductInfo);
                }
                break;
            }
            case 2: {
                // itemClick != null
                itemClickJavaLangObjectNull = (ItemClick) != (null);
                if (itemClickJavaLangObjectNull) {



                    ItemClick.onClicked(callbackArg_0, ProductInfo);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productInfo
        flag 1 (0x2L): itemClick
        flag 2 (0x4L): null
    flag mapping end*/
}
