/*
 * Binds a grid of product cards, each with a square image sized from the screen width, a name, a
 * sales count with unit, and a price whose first and last characters are resized. The activity
 * logo and new/hot badge are drawn only when the current user is not a visitor. The open-SKU
 * button is registered as a child click, so the adapter's child-click listener handles it.
 */
package com.vallevel.platform.adapter.main.category;

import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

public class ProductClassListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * Side of the square product image in pixels; stays 0 until the first bind computes it, so
     * getImageSize returns 0 before then.
     */
    private int mImageSize = 0;

    public ProductClassListAdapter(List<ProductBean> productList) {
        super(R.layout.item_product_class_grid_layout, productList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        helper.addOnClickListener(R.id.iv_open_sku);
        // The live-state block is shown only when getLiveState() is 1 and is set to GONE
        // otherwise.
        helper.setGone(R.id.rlLiveState, item.getLiveState() == 1
        );
        ImageView activeLogoIV = helper.getView(R.id.iv_item_activity_logo);
        // Cleared on every bind so a recycled view does not keep the previous product's activity
        // logo when this one sets none.
        activeLogoIV.setImageDrawable(null);
        ImageView productIv = helper.getView(R.id.iv_item_img);
        productIv.setTag(R.id.imageloader_uri, Integer.valueOf(item.getProduct_id()));
        if (mImageSize == 0) {
            // Computed once and then reused: half of what remains after 116dp is taken from the
            // screen width, e.g. 1080px wide at density 3 gives (1080 - 348) / 2 = 366.
            mImageSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(116)) / 2;
        }
        ViewGroup.LayoutParams params = productIv.getLayoutParams();
        params.width = mImageSize;
        params.height = mImageSize;
        productIv.setLayoutParams(params);
        // The image URL is requested at the same width as the view, so the loaded image fits the
        // square.
        String url = GlideUtil.getImageGifResizeW(item.getProduct_img_url(), mImageSize);
        GlideUtil.loadCenterCrop(mContext, url, productIv);

        helper.setText(R.id.tv_item_number_name, item.getProduct_name())
                .setText(R.id.tv_item_sealnumber, mContext.getString(R.string.product_item_count, String.valueOf(item.getSale_count()), item.getUnit()));
        SpannableString priceSpan = new SpannableString(mContext.getString(R.string.product_item_price, DecimalUtil.getInstance().subZeroAndDot(item.getSale_price())));
        // The first character is set to 12dp and the last to 16dp; characters between keep the
        // size from the layout.
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(16, true), priceSpan.length() - 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_product_item_price, priceSpan
        );

        // For visitors the activity logo stays cleared and the badge view is not touched.
        if (!CommonUtil.getInstance().isVisitor()) {
            if (1 == item.getActivity_tag_level()) {
                activeLogoIV.setTag(R.id.acimageloader_uri, Integer.valueOf(item.getProduct_id()));
                activeLogoIV.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtil.load(mContext, item.getActivity_tag_img(), activeLogoIV);
            }
            ImageView ivTag = helper.getView(R.id.iv_left_tag);
            // New takes precedence over hot; with neither flag set, the badge is emptied.
            if (item.getIs_new() == 1) {
                ivTag.setImageResource(R.drawable.ic_product_new);
            } else if (item.getIs_hot() == 1) {
                ivTag.setImageResource(R.drawable.ic_product_hot);
            } else {
                ivTag.setImageDrawable(null);
            }
        }
    }


    /**
     * Builds a filled, outlined shape; strokeWith is the outline width in pixels and radius rounds
     * all four corners.
     */
    public static GradientDrawable getDrawable(int color, int strokeColor, int strokeWith, float radius) {
        GradientDrawable mDrawableOff = new GradientDrawable();
        mDrawableOff.setColor(color);
        mDrawableOff.setStroke(strokeWith, strokeColor);
        mDrawableOff.setCornerRadius(radius);
        return mDrawableOff;
    }

    public int getImageSize() {
        return mImageSize;
    }
}
