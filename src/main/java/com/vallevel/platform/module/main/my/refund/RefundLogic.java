/*
 * These helpers keep no state and work on the adapter's row list. initRefundApplyData builds the
 * rows and checkDataSelected toggles the products. getSelectedData gathers checked products and
 * writes their counts back into them, and getAllTotalInfo builds its count and amount on top of
 * getSelectedData.
 */
package com.vallevel.platform.module.main.my.refund;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.bean.main.my.refund.RefundCountBean;
import com.vallevel.platform.bean.main.my.refund.RefundInfoBean;
import com.vallevel.platform.bean.main.my.refund.RefundSkuBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The refund application list: products with their SKUs as sub rows; a checked product refunds
 * each of its SKUs by the SKU's refund count.
 */
public class RefundLogic {

    /**
     * getSelectedData runs first because it recomputes refund_apply_count, so count equals the sum
     * of the checked SKUs' refund counts. Example: SKUs priced "12.50" with count 2 and "3" with
     * count 1 give count 3 and total 28.00.
     */
    public RefundCountBean getAllTotalInfo(List<MultiItemEntity> list) {
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (RefundInfoBean info : getSelectedData(list, null)) {
            count += info.getRefund_apply_count();
            for (RefundSkuBean sku : info.getSku_list()) {
                // The unit price arrives as a decimal string parsed by BigDecimal, so an empty or
                // non-numeric price throws NumberFormatException.
                total = total.add(new BigDecimal(sku.getProduct_unit_price()).multiply(BigDecimal.valueOf(sku.getRefundCount())));
            }
        }
        return new RefundCountBean(count, total);
    }

    /**
     * Only product rows change; SKU sub rows in the same list are skipped, so selection is held on
     * products alone.
     */
    public void checkDataSelected(boolean isSelected, List<MultiItemEntity> list) {
        for (MultiItemEntity item : list) {
            if (item instanceof RefundInfoBean) {
                ((RefundInfoBean) item).setChecked(isSelected);
            }
        }
    }

    /**
     * Each product gets its SKUs attached as sub items, and only the product itself goes into the
     * returned list. A null sku_list is replaced by an empty one so the loops here and in
     * getSelectedData can iterate it.
     */
    public List<MultiItemEntity> initRefundApplyData(List<RefundInfoBean> dataList) {
        List<MultiItemEntity> list = new ArrayList<>();
        for (RefundInfoBean info : dataList) {
            if (info.getSku_list() == null) {
                info.setSku_list(new ArrayList<>());
            }
            for (RefundSkuBean sku : info.getSku_list()) {
                info.addSubItem(sku);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * The checked products, each with its refund_apply_count set to the sum of its SKUs' counts.
     */
    public List<RefundInfoBean> getSelectedData(List<MultiItemEntity> list, String order_number) {
        List<RefundInfoBean> selected = new ArrayList<>();
        for (MultiItemEntity item : list) {
            if (item instanceof RefundInfoBean && ((RefundInfoBean) item).isChecked()) {
                RefundInfoBean info = (RefundInfoBean) item;
                // The count is rebuilt on every call, overwriting whatever refund_apply_count held
                // before; SKU counts 2 and 1 set it to 3.
                int count = 0;
                for (RefundSkuBean sku : info.getSku_list()) {
                    count += sku.getRefundCount();
                }
                info.setRefund_apply_count(count);
                selected.add(info);
            }
        }
        return selected;
    }
}
