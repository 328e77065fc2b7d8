package com.vallevel.platform.bean.main.my.refund;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One SKU of a refunded product, under a RefundInfoBean.
 */
public class RefundSkuBean implements Serializable, MultiItemEntity {
    private String product_sku;
    private String codenumber;
    private String order_number;
    private String product_color;
    private String product_unit_price;
    private int refundCount;

    public String getProduct_sku() {
        return product_sku;
    }

    public String getCodenumber() {
        return codenumber;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getProduct_color() {
        return product_color;
    }

    public String getProduct_unit_price() {
        return product_unit_price;
    }

    public int getRefundCount() {
        return refundCount;
    }

    /**
     * Shown as a sub row (type 3) under its product in the refund application list.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
