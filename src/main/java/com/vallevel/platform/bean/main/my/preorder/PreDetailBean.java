/*
 * Holds the detail of one pre-order as parsed by Gson. It contains a nested custom_product, a list
 * of linked orders and a list of product groups. Each group holds SKU rows for an expandable list.
 * Money values mix types: ordered_money and platform_subsidy are BigDecimal, while the other
 * amounts are strings. Accessors only read or replace fields and check nothing, so absent keys
 * leave null or 0.
 */
package com.vallevel.platform.bean.main.my.preorder;

import java.math.BigDecimal;
import java.util.List;

public class PreDetailBean {

    /**
     * A single nested object, or null when the key is missing.
     */
    private CusProductBean custom_product;
    private String order_number;
    private int order_state;
    private int payment_state;
    private String payment_use_money;
    private int ordered_num;
    /**
     * BigDecimal here, while ordered_money_payed is a string, so comparing ordered with paid
     * amounts needs a conversion first.
     */
    private BigDecimal ordered_money;
    private int ordered_num_payed;
    private String ordered_money_payed;
    private String create_date;
    private String payment_date;
    private String earnest_money;
    private String surplus_money;
    private String deposit_proportion;
    private String login_name;
    private String user_manage_name;
    private String finish_date;
    /**
     * An int with no listed values; an absent key gives 0.
     */
    private int pre_order_type;
    private int product_count;
    private String old_product_itemnumber;
    private String activity_name;
    /**
     * An int here, but a string in OrderDetailBean, so cancel checks cannot be shared between the
     * two beans without converting.
     */
    private int is_cancel;
    private String state_name;
    private String state_describe;
    private String retainage_money;
    private int mbr_card;
    private String mbr_card_reduce;
    private String sysj_new;
    private String sysj;
    private String total_vip_breaks;

    /**
     * Null, not empty, when the server omits it.
     */
    private List<AssOrderBean> orderList;//关联订单
    /**
     * Each element is an expandable group whose SKU rows sit under it in the list.
     */
    private List<PreProductGroupBean> productList;//预约商品
    private String product_money;//商品总额
    /**
     * BigDecimal keeps the parsed amount exactly. OrderDetailBean stores the same key as a string.
     */
    private BigDecimal platform_subsidy;// 平台补贴（已使用平台补贴减免的金额）

    /**
     * May return null when the key is missing, so guard before calling BigDecimal methods on it.
     */
    public BigDecimal getPlatform_subsidy() {
        return platform_subsidy;
    }

    public void setPlatform_subsidy(BigDecimal platform_subsidy) {
        this.platform_subsidy = platform_subsidy;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getState_describe() {
        return state_describe;
    }

    public void setState_describe(String state_describe) {
        this.state_describe = state_describe;
    }

    public String getRetainage_money() {
        return retainage_money;
    }

    public void setRetainage_money(String retainage_money) {
        this.retainage_money = retainage_money;
    }

    public int getMbr_card() {
        return mbr_card;
    }

    public void setMbr_card(int mbr_card) {
        this.mbr_card = mbr_card;
    }

    public String getMbr_card_reduce() {
        return mbr_card_reduce;
    }

    public void setMbr_card_reduce(String mbr_card_reduce) {
        this.mbr_card_reduce = mbr_card_reduce;
    }

    public String getSysj_new() {
        return sysj_new;
    }

    public void setSysj_new(String sysj_new) {
        this.sysj_new = sysj_new;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public int getPayment_state() {
        return payment_state;
    }

    public void setPayment_state(int payment_state) {
        this.payment_state = payment_state;
    }

    /**
     * Declared among the methods but parsed like any other field.
     */
    private String payment_type;

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }

    public String getEarnest_money() {
        return earnest_money;
    }

    public void setEarnest_money(String earnest_money) {
        this.earnest_money = earnest_money;
    }

    public String getSurplus_money() {
        return surplus_money;
    }

    public void setSurplus_money(String surplus_money) {
        this.surplus_money = surplus_money;
    }

    public String getDeposit_proportion() {
        return deposit_proportion;
    }

    public void setDeposit_proportion(String deposit_proportion) {
        this.deposit_proportion = deposit_proportion;
    }

    public String getPayment_use_money() {
        return payment_use_money;
    }

    public void setPayment_use_money(String payment_use_money) {
        this.payment_use_money = payment_use_money;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public int getOrdered_num() {
        return ordered_num;
    }

    public void setOrdered_num(int ordered_num) {
        this.ordered_num = ordered_num;
    }

    /**
     * Returns the BigDecimal as stored. BigDecimal is immutable, so callers cannot change this
     * bean through it.
     */
    public BigDecimal getOrdered_money() {
        return ordered_money;
    }

    public void setOrdered_money(BigDecimal ordered_money) {
        this.ordered_money = ordered_money;
    }

    public int getOrdered_num_payed() {
        return ordered_num_payed;
    }

    public void setOrdered_num_payed(int ordered_num_payed) {
        this.ordered_num_payed = ordered_num_payed;
    }

    public String getOrdered_money_payed() {
        return ordered_money_payed;
    }

    public void setOrdered_money_payed(String ordered_money_payed) {
        this.ordered_money_payed = ordered_money_payed;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_manage_name() {
        return user_manage_name;
    }

    public void setUser_manage_name(String user_manage_name) {
        this.user_manage_name = user_manage_name;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public int getPre_order_type() {
        return pre_order_type;
    }

    public void setPre_order_type(int pre_order_type) {
        this.pre_order_type = pre_order_type;
    }

    public String getOld_product_itemnumber() {
        return old_product_itemnumber;
    }

    public void setOld_product_itemnumber(String old_product_itemnumber) {
        this.old_product_itemnumber = old_product_itemnumber;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public int getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(int is_cancel) {
        this.is_cancel = is_cancel;
    }

    /**
     * Returns the live list, so adding or removing groups changes this bean.
     */
    public List<PreProductGroupBean> getProductList() {
        return productList;
    }

    public void setProductList(List<PreProductGroupBean> productList) {
        this.productList = productList;
    }

    public List<AssOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<AssOrderBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Null when the detail has no custom product.
     */
    public CusProductBean getCustom_product() {
        return custom_product;
    }

    public void setCustom_product(CusProductBean custom_product) {
        this.custom_product = custom_product;
    }

    public String getSysj() {
        return sysj;
    }

    public void setSysj(String sysj) {
        this.sysj = sysj;
    }

    public String getTotal_vip_breaks() {
        return total_vip_breaks;
    }

    public void setTotal_vip_breaks(String total_vip_breaks) {
        this.total_vip_breaks = total_vip_breaks;
    }
}
