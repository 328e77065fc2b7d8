/*
 * Top-level group row of the order-confirmation list: one warehouse, with its product rows as
 * expandable children. It also holds the per-warehouse figures the order needs: goods money and
 * count, freight, df and subsidy amounts, coupon, earnest and tail money, remark, logistics choice
 * and SKU id and count strings. Type 0 and level 0 place it above ConfirmOrderProductBean (1) and
 * ConfirmOrderSkuBean (2). Amounts used in sums start at BigDecimal.ZERO, while tail, earnest and
 * product money start null. product_list, firstProductBean and the adapter's sub-items are three
 * separate references.
 */
package com.vallevel.platform.bean.confirmorder;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Children are product rows, so the adapter expands a warehouse into ConfirmOrderProductBean
 * items.
 */
public class ConfirmOrderWarehouseBean extends AbstractExpandableItem<ConfirmOrderProductBean> implements MultiItemEntity {
    private int warehouse_count;
    private int lack_count;
    private String province_id;
    private String logistics_company_id;
    private String order_sku_counts;
    private String order_sku_ids;
    private int is_distribute = 0;
    /**
     * Starting at ZERO rather than null lets totals add these amounts before any value is set. A
     * setter can still store null, and getPlatform_subsidy is the only getter that guards against
     * it.
     */
    private BigDecimal logistics_money = BigDecimal.ZERO;
    private BigDecimal df_money = BigDecimal.ZERO;
    private BigDecimal platform_subsidy = BigDecimal.ZERO;
    private String logistics_company_code;
    private String order_remark;
    private String deleteSkuIds = "";
    /**
     * Stays 0 until setCoupon_id is called; the discount beside it likewise starts at ZERO.
     */
    private long coupon_id = 0;
    private BigDecimal coupon_discount_money = BigDecimal.ZERO;

    public BigDecimal getCoupon_discount_money() {
        return coupon_discount_money;
    }

    public void setCoupon_discount_money(BigDecimal coupon_discount_money) {
        this.coupon_discount_money = coupon_discount_money;
    }

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    /**
     * True only when warehouse_packaging is exactly 1. The default 0, and any other value such as
     * 2, give false.
     */
    public boolean getWarehousePackagingEnable(){
        return warehouse_packaging == 1;
    }

    /**
     * Setting this does not add the product to product_list or to the adapter's sub-items.
     */
    private ConfirmOrderProductBean firstProductBean;
    private List<ConfirmOrderProductBean> product_list;

    public BigDecimal getPlatform_subsidy() {
        // Null falls back to ZERO so callers can add the subsidy without a check; after
        // setPlatform_subsidy(null) this returns 0. The logistics_money and df_money getters, by
        // contrast, return null as stored.
        return platform_subsidy == null ? BigDecimal.ZERO : platform_subsidy;
    }

    private int warehouse_packaging;//仓库打包检

    public ConfirmOrderProductBean getFirstProductBean() {
        return firstProductBean;
    }

    public void setFirstProductBean(ConfirmOrderProductBean firstProductBean) {
        this.firstProductBean = firstProductBean;
    }

    /**
     * No default, so these stay null until set; unlike the ZERO-initialised amounts, callers must
     * check them before arithmetic.
     */
    private BigDecimal tail_money;
    private BigDecimal earnest_money;
    /**
     * Starts at 1, so a freshly built bean already has a freight payment type without calling the
     * setter.
     */
    private int freight_payment_type = 1;

    public BigDecimal getTail_money() {
        return tail_money;
    }

    public void setTail_money(BigDecimal tail_money) {
        this.tail_money = tail_money;
    }

    public BigDecimal getEarnest_money() {
        return earnest_money;
    }

    public void setEarnest_money(BigDecimal earnest_money) {
        this.earnest_money = earnest_money;
    }

    private BigDecimal product_money;
    private int product_count;

    private long warehouse_id;
    private String warehouse_name;
    /**
     * Selection flag for the group, default false. SKU rows keep their own checked flag, and
     * nothing here keeps the two in step.
     */
    private boolean checked;

    public ConfirmOrderWarehouseBean() {
    }

    public int getFreight_payment_type() {
        return freight_payment_type;
    }

    public void setFreight_payment_type(int freight_payment_type) {
        this.freight_payment_type = freight_payment_type;
    }

    /**
     * Nullable and returned as stored, whereas ConfirmOrderBean's getter turns null into 0.
     */
    private Long stationed_user_id;
    private String stationed_company_name;

    public Long getStationed_user_id() {
        return stationed_user_id;
    }

    public void setStationed_user_id(Long stationed_user_id) {
        this.stationed_user_id = stationed_user_id;
    }

    public String getStationed_company_name() {
        return stationed_company_name;
    }

    public void setStationed_company_name(String stationed_company_name) {
        this.stationed_company_name = stationed_company_name;
    }

    public int getIs_distribute() {
        return is_distribute;
    }

    public void setIs_distribute(int is_distribute) {
        this.is_distribute = is_distribute;
    }

    public void setPlatform_subsidy(BigDecimal platform_subsidy) {
        this.platform_subsidy = platform_subsidy;
    }

    public String getDeleteSkuIds() {
        return deleteSkuIds;
    }

    public void setDeleteSkuIds(String deleteSkuIds) {
        this.deleteSkuIds = deleteSkuIds;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public BigDecimal getLogistics_money() {
        return logistics_money;
    }

    public void setLogistics_money(BigDecimal logistics_money) {
        this.logistics_money = logistics_money;
    }

    public BigDecimal getDf_money() {
        return df_money;
    }

    public void setDf_money(BigDecimal df_money) {
        this.df_money = df_money;
    }

    public String getLogistics_company_code() {
        return logistics_company_code;
    }

    public void setLogistics_company_code(String logistics_company_code) {
        this.logistics_company_code = logistics_company_code;
    }

    public String getOrder_sku_ids() {
        return order_sku_ids;
    }

    public void setOrder_sku_ids(String order_sku_ids) {
        this.order_sku_ids = order_sku_ids;
    }

    public String getOrder_sku_counts() {
        return order_sku_counts;
    }

    public void setOrder_sku_counts(String order_sku_counts) {
        this.order_sku_counts = order_sku_counts;
    }

    public String getLogistics_company_id() {
        return logistics_company_id;
    }

    public void setLogistics_company_id(String logistics_company_id) {
        this.logistics_company_id = logistics_company_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public BigDecimal getProduct_money() {
        return product_money;
    }

    public void setProduct_money(BigDecimal product_money) {
        this.product_money = product_money;
    }

    public int getLack_count() {
        return lack_count;
    }

    public void setLack_count(int lack_count) {
        this.lack_count = lack_count;
    }

    public int getWarehouse_count() {
        return warehouse_count;
    }

    public void setWarehouse_count(int warehouse_count) {
        this.warehouse_count = warehouse_count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public List<ConfirmOrderProductBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ConfirmOrderProductBean> product_list) {
        this.product_list = product_list;
    }

    @Override
    public int getItemType() {
        // Type 0 is the warehouse-header layout key; product rows use 1 and SKU rows use 2.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 marks the outermost row, the one that expands into product rows.
        return 0;
    }
}
