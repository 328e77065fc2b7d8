package com.vallevel.platform.module.main.shoppingcart;

import com.vallevel.platform.bean.main.shoppingcart.CartBtnState;
import com.vallevel.platform.bean.main.shoppingcart.CartProductSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.NormalCartHandSkuBean;

/**
 * Works out which count buttons a cart row allows.
 */
public class CartRulePriceHelper {

    /**
     * A hand counts as its largest SKU count: it can go down while that is above 1, and up while
     * some SKU in stock has fewer than its stock.
     */
    public static CartBtnState getNormalCartSpaceState(NormalCartHandSkuBean bean) {
        int max = 0;
        boolean canIncrease = false;
        for (CartProductSkuBean sku : bean.getProduct_size_list()) {
            max = Math.max(max, sku.getCount());
            if (sku.getIs_outstock() != 1 && sku.getCount() < sku.getProduct_total_count()) {
                canIncrease = true;
            }
        }
        return new CartBtnState(max > 1, canIncrease);
    }
}
