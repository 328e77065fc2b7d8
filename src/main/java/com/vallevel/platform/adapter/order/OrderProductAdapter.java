/*
 * Fills the product thumbnail strip of an order row and caps it at four items. Each item is a
 * square whose side comes from getProductImageSize, which is set on the image holder and used for
 * the image load. The view type comes from the count of shown items, not from the bean: with one
 * item the single layout adds item number, name, group state tag and a preview area of the same
 * height.
 */
package com.vallevel.platform.adapter.order;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.order.OrderProductBean;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.utils.TKViewHelper;

import java.util.List;

/**
 * 订单产品adapter
 */
public class OrderProductAdapter extends BaseMultiItemQuickAdapter<OrderProductBean, BaseViewHolder> {

    private int imageSize;

    public OrderProductAdapter(List<OrderProductBean> data) {
        super(data);
        // Set once at construction from the screen width, so rotating the screen needs a new
        // adapter to resize.
        imageSize = getProductImageSize();
        addItemType(0, R.layout.item_order_product);
        addItemType(1, R.layout.item_order_single_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderProductBean item) {

        ImageView productImg = helper.getView(R.id.iv_item_order_product_logo);
        //调整图片大小
        ViewGroup imageParView = helper.getView(R.id.img_parent_view);
        ViewGroup.LayoutParams imageParams = imageParView.getLayoutParams();
        imageParams.height = imageSize;
        imageParams.width = imageSize;
        imageParView.setLayoutParams(imageParams);
        GlideUtil.loadRectImage(mContext, item.getProduct_img_url(), productImg, imageSize);

        helper.setText(R.id.tv_product_count, String.format("×%s", String.valueOf(item.getCount())));

        //单个产品展示信息
        if (helper.getItemViewType() == 1) {
            // Only the single-product layout has these text and tag views, so they are filled only
            // for type 1.
            helper.setText(R.id.tv_product_itemnumebr, item.getItemnumber())
                    .setText(R.id.tv_product_name, item.getProduct_name());

            //产品分组状态
            if ( item.getGroup_state_name() != null && !item.getGroup_state_name().isEmpty() ) {
                helper.setText(R.id.tvOrderGroupState, item.getGroup_state_name())
                        .setGone(R.id.tvOrderGroupState, true);
                View orderGroupState = helper.getView(R.id.tvOrderGroupState);

                // The tag background uses the group colour with 2 dp corners; that colour must
                // parse whenever a group state name is present.
                orderGroupState.setBackground(TKViewHelper.INSTANCE.createGradientDrawableShape(Color.parseColor(item.getGroup_state_color()),  ConvertUtils.dp2px(2f)));
            } else {
                helper.setText(R.id.tvOrderGroupState, "")
                        .setGone(R.id.tvOrderGroupState, false);
            }

            //调整预览图大小
            ViewGroup itemPreView = helper.getView(R.id.parentPreView);
            ViewGroup.LayoutParams layoutParams = itemPreView.getLayoutParams();
            layoutParams.height = imageSize;
            itemPreView.setLayoutParams(layoutParams);

        }

        // getIs_return must not be null; only "1" shows the return flag.
        helper.setVisible(R.id.tvReturnFlag, item.getIs_return().equals("1"));
    }

    /**
     * Screen width minus the side gaps (10 + 10 dp) and four 10 dp gaps, divided by 4.5 so four
     * and a half tiles fit across. For example, 1080 px at 3× density gives (1080 − 30 − 30 − 120)
     * / 4.5 = 200 px.
     */
    public static int getProductImageSize() {
        int screenWidth = ScreenUtils.getScreenWidth();
        return (int) ((screenWidth - ConvertUtils.dp2px(10) - ConvertUtils.dp2px(10) - ConvertUtils.dp2px(10) * 4) / 4.5);
    }

    @Override
    public int getItemViewType(int position) {
        // One shown item gets the wide single layout; two or more get compact tiles.
        if (getItemCount() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Caps rows at four; OrderAdapter shows its "more" tile once there are five or more
        // products.
        if (super.getItemCount() >= 4) {
            return 4;
        } else {
            return super.getItemCount();
        }
    }
}
