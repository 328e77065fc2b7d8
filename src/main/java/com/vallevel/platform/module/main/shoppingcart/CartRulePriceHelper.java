package com.vallevel.platform.module.main.shoppingcart;

import com.vallevel.platform.bean.main.shoppingcart.CartBtnState;
import com.vallevel.platform.bean.main.shoppingcart.CartProductSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.NormalCartHandSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.ReservePriceRuleBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductSpecsBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveSkuBean;

import java.math.BigDecimal;
import java.util.List;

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

    /**
     * A pre-order hand counts as its first size's count: it can go down while that is above 1.
     */
    public static CartBtnState getReserveCartSpaceState(ReserveProductSpecsBean bean) {
        List<ReserveSkuBean> sizes = bean.getSizeList();
        return new CartBtnState(sizes.size() > 0 && sizes.get(0).getCount() > 1, true);
    }

    /**
     * The ladder step reached by the spec's total count of valid sizes (the one with the largest
     * min_count not above it), or null; each size's current price is set to that step's price,
     * or cleared.
     */
    public static ReservePriceRuleBean getLadderPrice(List<ReservePriceRuleBean> rules, List<ReserveSkuBean> sizes) {
        int total = 0;
        for (ReserveSkuBean sku : sizes) {
            if (sku.getValid_flag() == 1) {
                total += sku.getCount();
            }
        }
        ReservePriceRuleBean step = null;
        for (ReservePriceRuleBean rule : rules) {
            if (rule.getMin_count() <= total && (step == null || rule.getMin_count() > step.getMin_count())) {
                step = rule;
            }
        }
        for (ReserveSkuBean sku : sizes) {
            sku.setCurrentPrice(step == null ? null : new BigDecimal(step.getPrize()));
        }
        return step;
    }
}
