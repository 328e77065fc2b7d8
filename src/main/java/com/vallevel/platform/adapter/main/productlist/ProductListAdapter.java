/*
 * Shows products either as list rows or as grid cells, choosing by the RecyclerView's layout
 * manager, and uses an empty-state layout when there is no data. Binding sizes the thumbnail for
 * the chosen layout and loads it resized to that width. It then fills the title, sales count, a
 * price whose first and last characters are resized, a coupon tag, a custom badge, an activity
 * corner image or colored text tag, a new/hot corner icon and a live-state marker. The list-row
 * image size is computed once, cached and exposed to callers.
 */
package com.vallevel.platform.adapter.main.productlist;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

public class ProductListAdapter extends BaseMultiItemQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * Pixel size of the list-row thumbnail; it stays 0 until the first list-row bind computes it.
     */
    private int mImageSize = 0;

    public ProductListAdapter(List<ProductBean> data) {
        super(data);
        // getItemViewType returns 0 and 1 for list and grid managers, and 2 only when the data is
        // empty.
        addItemType(0, R.layout.item_product_layout);
        addItemType(1, R.layout.item_product_grid_layout);
        addItemType(2, R.layout.empty_no_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // Null items skip all binding but still register the SKU button click.
        if (item != null) {
            ImageView ivActivityLogo = helper.getView(R.id.iv_item_activity_logo);
            // Cleared first so that a recycled view shows no previous product's activity image
            // when this product has none.
            ivActivityLogo.setImageDrawable(null);
            ImageView ivItemImg = helper.getView(R.id.iv_item_img);
            // Tags the image view with the product id under a resource key, recording which
            // product it currently shows.
            ivItemImg.setTag(R.id.imageloader_uri, item.getProduct_id());

            if (helper.getItemViewType() == 0) {
                // 114dp is converted once and reused, and the root row is the image plus 20dp
                // tall, for example a 342px image in a 402px row at 3x density.
                if (mImageSize == 0) {
                    mImageSize = ConvertUtils.dp2px(114);
                }
                final int imageSize = mImageSize;

                CardView cardView = helper.getView(R.id.card_view_thumb);
                RelativeLayout rootLayout = helper.getView(R.id.rl_root_layout);
                rootLayout.getLayoutParams().height = ConvertUtils.dp2px(20) + imageSize;

                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                cardView.setLayoutParams(layoutParams);

                GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageGifResizeW(item.getProduct_img_url(), imageSize), ivItemImg);
            } else {
                final int imageSize;

                ViewGroup.LayoutParams layoutParams = ivItemImg.getLayoutParams();
                // Fits two images per grid row: the screen width minus 28dp of spacing, halved,
                // for example (1080 - 84) / 2 = 498px at 3x density.
                imageSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(28)) / 2;

                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                ivItemImg.setLayoutParams(layoutParams);

                GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageGifResizeW(item.getProduct_img_url(), imageSize), ivItemImg);
            }
            TextView tvItemIsCustom = helper.getView(R.id.tv_item_is_custom);
            TextView tvItemProductRep = helper.getView(R.id.tv_item_product_rep);
            TextView tvItemProductSales = helper.getView(R.id.tv_item_product_sales);

            helper.setText(R.id.tv_item_number_name, mContext.getString(R.string.product_item_title, item.getProduct_itemnumber(), item.getProduct_name()))
                    .setText(R.id.tv_item_sealnumber, mContext.getString(R.string.product_item_count, String.valueOf(item.getSale_count()), item.getUnit()));


            // The first character is drawn at 12dip and the last at 16dip, while the rest keeps
            // the view's own text size.
            SpannableString spannableString =
                    new SpannableString(mContext.getString(R.string.product_item_price, DecimalUtil.getInstance().subZeroAndDot(item.getSale_price())));
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.length() - 1, spannableString.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.tv_product_item_price, spannableString);
            if (CommonUtil.getInstance().isVisitor()) {
                helper.setText(R.id.tv_item_number_name, mContext.getString(R.string.product_item_title, item.getProduct_itemnumber(), item.getProduct_name()));
                helper.setText(R.id.tv_item_sealnumber, mContext.getString(R.string.product_item_count, String.valueOf(item.getSale_count()), item.getUnit()));
            } else {
                helper.setText(R.id.tv_item_number_name, mContext.getString(R.string.product_item_title, item.getProduct_itemnumber(), item.getProduct_name()))
                        .setText(R.id.tv_item_sealnumber, mContext.getString(R.string.product_item_count, String.valueOf(item.getSale_count()), item.getUnit()));
            }

            // The coupon tag is shown only for a non-empty name; otherwise its text is also
            // cleared, so a recycled view loses its old tag.
            if (item.getCouponTagName() == null || item.getCouponTagName().isEmpty()) {
                helper.setGone(R.id.tv_product_coupon_tag, false).setText(R.id.tv_product_coupon_tag, "");
            } else {
                helper.setGone(R.id.tv_product_coupon_tag, true).setText(R.id.tv_product_coupon_tag, item.getCouponTagName());
            }

            if (item.getIs_outstock() == 1) {
                tvItemProductRep.setVisibility(View.GONE);
            } else {
                tvItemProductRep.setVisibility(View.GONE);
            }
            //是否定制的产品
            if (item.getIs_custom() == 1) {
                tvItemIsCustom.setVisibility(View.VISIBLE);
            } else {
                tvItemIsCustom.setVisibility(View.GONE);
            }
            // The activity tag level picks the decoration: 0 means none, 1 a corner image loaded
            // from a URL and 2 a colored text tag; any other value hides the text tag.
            if (item.getActivity_tag_level() == 0) {
                //没有标签
                tvItemProductSales.setVisibility(View.GONE);
            } else if (item.getActivity_tag_level() == 1) {
                //活动角标
                ivActivityLogo.setTag(R.id.acimageloader_uri, item.getProduct_id());
                ivActivityLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtil.load(mContext, item.getActivity_tag_img(), ivActivityLogo);
                tvItemProductSales.setVisibility(View.GONE);

            } else if (item.getActivity_tag_level() == 2) {
                //文字标签
                try {
                    tvItemProductSales.setVisibility(View.VISIBLE);
                    tvItemProductSales.setText(item.getActivity_tag_name());
                    // Color.parseColor throws IllegalArgumentException on a malformed color
                    // string, which sends the tag to the catch branch and its base-color styling.
                    if (!StringUtils.isEmpty(item.getActivity_tag_color())) {
                        tvItemProductSales.setTextColor(Color.parseColor(item.getActivity_tag_color()));
                        // White fill with a 1px stroke in the tag color and 2dp corners.
                        tvItemProductSales.setBackground(getDrawable(Color.parseColor("#ffffff"), Color.parseColor(item.getActivity_tag_color()), 1, ConvertUtils.dp2px(2)));
                    }
                } catch (IllegalArgumentException ignored) {
                    tvItemProductSales.setVisibility(View.GONE);
                    tvItemProductSales.setVisibility(View.VISIBLE);
                    tvItemProductSales.setText(item.getActivity_tag_name());
                    tvItemProductSales.setTextColor(ContextCompat.getColor(mContext, R.color.tk_base_color));
                    tvItemProductSales.setBackground(getDrawable(Color.parseColor("#ffffff"), ContextCompat.getColor(mContext, R.color.tk_base_color), 1, ConvertUtils.dp2px(2)));
                }
            } else {
                tvItemProductSales.setVisibility(View.GONE);
            }

            // Runs after the level switch, so an empty tag name always hides the text tag, even at
            // level 2.
            if (StringUtils.isEmpty(item.getActivity_tag_name())) {
                tvItemProductSales.setVisibility(View.GONE);
            }

            //左上角标签 新品、热销
            ImageView ivLeftTag = helper.getView(R.id.iv_left_tag);
            // New takes priority over hot; both flags are nullable and a null counts as not set.
            if (null != item.getIs_new() && item.getIs_new() == 1) {
                ivLeftTag.setImageResource(R.drawable.ic_product_new);
            } else if (null != item.getIs_hot() && item.getIs_hot() == 1) {
                ivLeftTag.setImageResource(R.drawable.ic_product_hot);
            } else {
                ivLeftTag.setImageDrawable(null);
            }
            // The live-state marker is visible only when the live state is 1.
            helper.setGone(R.id.rlLiveState, item.getLiveState() == 1);

        }
        helper.addOnClickListener(R.id.iv_open_sku);
    }

    /**
     * Builds a rounded rectangle with a solid fill and a stroke; strokeWidth and corner are both
     * in pixels.
     */
    public static GradientDrawable getDrawable(int backgroundColor, int strokeColor,int strokeWidth, float corner) {
        GradientDrawable drawable = new GradientDrawable();//new出一个对象
        drawable.setColor(backgroundColor);//设置颜色
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(corner);// 设置圆角弧度

        return drawable;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-empty data gives 1 under a GridLayoutManager and 0 under any other manager, while
        // empty data gives 2, the empty layout. The adapter must be attached to a RecyclerView,
        // since this reads its layout manager.
        if (getData().size() > 0) {
            if (getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
                return 1;
            } else {
                return 0;
            }
        }
        return 2;
    }

    /**
     * Returns 0 until a list-row item has been bound.
     */
    public int getImageSize() {
        return mImageSize;
    }
}
