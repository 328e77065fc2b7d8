/*
 * Drives a navigation drawer list of a header, dividers and menu rows, choosing a layout for each
 * item by its class and drawing badge counts on menu rows. The public update methods address rows
 * by fixed index into dataList, so they depend on its order: 3 is order, 4 pre order, 6 shopping
 * cart and 9 message. Only the cart row shows a number above 99. The others are set to 999 or 0,
 * which shows a red dot or nothing.
 */
package com.vallevel.platform.adapter.main;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.DrawerItemDivider;
import com.vallevel.platform.bean.main.DrawerItemHeader;
import com.vallevel.platform.bean.main.DrawerItemNormal;

import java.util.Arrays;
import java.util.List;

public class DrawerNavAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 2;

    /**
     * Static and built with Arrays.asList, so it is fixed-size. Its item objects, with their badge
     * counts, are shared by every adapter made through createAdater.
     */
    public static List<MultiItemEntity> dataList = Arrays.asList(
            new DrawerItemHeader(),
            new DrawerItemDivider(),
            new DrawerItemNormal(R.drawable.ic_nav_main_center, R.string.menu_main_drawer_center),
            new DrawerItemNormal(R.drawable.ic_nav_main_order, R.string.menu_main_drawer_order),
            new DrawerItemNormal(R.drawable.ic_nav_main_pre_order, R.string.menu_main_drawer_pre_order),
            new DrawerItemNormal(R.drawable.ic_nav_main_address, R.string.menu_main_drawer_address),
            new DrawerItemNormal(R.drawable.ic_nav_main_shoppingcart, R.string.menu_main_drawer_shopping_cart),

            new DrawerItemDivider(),
            new DrawerItemNormal(R.drawable.ic_nav_main_coll, R.string.menu_main_drawer_collection),
            new DrawerItemNormal(R.drawable.ic_nav_main_msg, R.string.menu_main_drawer_message),
            new DrawerItemNormal(R.drawable.ic_nav_main_setting, R.string.menu_main_drawer_setting)
    );

    public static DrawerNavAdapter createAdater() {
        return new DrawerNavAdapter(dataList);
    }

    @Override
    public int getItemViewType(int position) {
        // Types come from the item's class rather than the base lookup, and the three values must
        // match the layouts registered in the constructor. An unknown class falls back to the
        // superclass type.
        MultiItemEntity item = getData().get(position);

        if (item instanceof DrawerItemDivider) {
            return TYPE_DIVIDER;
        } else if (item instanceof DrawerItemNormal) {
            return TYPE_NORMAL;
        } else if (item instanceof DrawerItemHeader) {
            return TYPE_HEADER;
        }

        return super.getItemViewType(position);
    }

    public DrawerNavAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_NORMAL, R.layout.item_drawer_nav_main);
        addItemType(TYPE_DIVIDER, R.layout.item_drawer_nav_divider);
        addItemType(TYPE_HEADER, R.layout.item_drawer_nav_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Header and divider rows have static layouts and need no binding here.
        if (helper.getItemViewType() == TYPE_NORMAL) {
            DrawerItemNormal bean = (DrawerItemNormal) item;
            helper.setBackgroundRes(R.id.iv, bean.getIconRes())
                    .setText(com.vallevel.library.R.id.tv_title, bean.getTitleRes());

            // Above 99 the cart row shows "99+" text. Any other row hides the number and shows
            // only the red dot, which is how the 999 set by the other update methods displays.
            if (bean.getBadgeCount() > 99) {
                if (bean.getTitleRes() == R.string.menu_main_drawer_shopping_cart) {
                    helper.setText(R.id.tv_badge_count, mContext.getString(R.string.menu_main_drawer_count, "99+"));
                    helper.setGone(R.id.tv_badge_count, true).setGone(R.id.tv_red_badge, false);
                } else {
                    helper.setGone(R.id.tv_badge_count, false).setGone(R.id.tv_red_badge, true);
                }
            } else if (bean.getBadgeCount() > 0) {
                // From 1 to 99 the exact count is shown; for example, 5 fills the count string
                // with "5".
                helper.setText(R.id.tv_badge_count, mContext.getString(R.string.menu_main_drawer_count, String.valueOf(bean.getBadgeCount())));
                helper.setGone(R.id.tv_badge_count, true).setGone(R.id.tv_red_badge, false);
            } else {
                helper.setGone(R.id.tv_badge_count, false).setGone(R.id.tv_red_badge, false);
            }
        }
    }

    /**
     * 更新指定位置条目的角标数量
     */
    private void updateCount(int position, Integer count) {
        // Does nothing if the row at that position is not a menu row, so a wrong index leaves
        // dividers and the header untouched.
        MultiItemEntity item = getItem(position);
        if (item instanceof DrawerItemNormal) {
            ((DrawerItemNormal) item).setBadgeCount(count);
            notifyItemChanged(position);
        }
    }

    public void updateCart(String count) {
        // Index 6 is the shopping cart row. A null or non-integer count makes Integer.valueOf
        // throw NumberFormatException.
        updateCount(6, Integer.valueOf(count));
    }

    /**
     * Collapses any positive count to 999, so the order row shows only the red dot.
     */
    public void updateOrderBadge(int i) {
        if (i > 0) {
            updateCount(3, 999);
        } else {
            updateCount(3, 0);
        }
    }

    public void updataPreOrderBadge(int i) {
        if (i > 0) {
            updateCount(4, 999);
        } else {
            updateCount(4, 0);
        }
    }

    public void updateMsgBadge(int i) {
        if (i > 0) {
            updateCount(9, 999);
        } else {
            updateCount(9, 0);
        }
    }
}
