/*
 * Holds one order's detail as parsed from JSON by Gson. Three fields use @SerializedName to map
 * JSON keys that differ from their Java names; every other field is matched by its own name. Most
 * amounts are kept as the strings received, and only coupon_discount_money is a BigDecimal.
 * Accessors just read or replace fields. Values are neither checked nor derived, so a key that is
 * absent leaves a field null, false, or 0 (or its initial value).
 */
package com.vallevel.platform.bean.main.my.order;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Gson fills fields directly, not through setters, so the getters with no matching setter still
 * return parsed values.
 */
public class OrderDetailBean {

    /**
     * 是否发起退货申请：0-否，1-已有申请
     */
    @SerializedName("return_state")
    private int returnState = 0;
    /**
     * 是否可以申请售后：0-否，1-可以，2-不可以
     */
    @SerializedName("return_goods_state")
    private int afterSaleApply = 0;

    /**
     * 是否退货 0不允许退货 1允许退货 2已有退货申请
     */
    @SerializedName("is_goods_return")
    private int isGoodsReturn = 0;
    private boolean isPackConfig = false;//包装配置
    private String state_describe;// 状态说明
    private String state_name;// 状态名
    private int is_return;//是否应该有退货
    /**
     * Amounts here and in the following money fields are strings, so callers must parse them
     * before doing arithmetic and must handle null when the server omits a key.
     */
    private String total_money; //共计
    private String sysj_new; //实际支付
    private int mbr_card;// 无忧卡状态：0-未生效，1-已生效
    private String mbr_card_reduce; // 已减无忧卡
    private String order_number; //订单号
    /**
     * An absent order_state key leaves 0, which matches the first listed state, so a missing value
     * cannot be told apart from that state.
     */
    private int order_state; //0-待确认；1-待审核；2-待发货；3-已发货；4-取消；5-已退货 6-待支付 11-已签收
    private int product_count; //总数
    private String user_manage_name;//制单人
    private String receiving_address; //收货地址
    private String receiving_phone; //手机号
    private String receiving_name; //收件人姓名
    private String order_remark; //订单备注
    private String create_date; //下单时间
    private int warehouse_id; //仓id
    private String warehouse_name; //仓名字
    private String product_money; //商品总额
    private String discount_money; //无用当剩余付款使用
    private String logistics_money; //无用优惠了
    private String df_money; //运费
    private String payment_money;//需要付款钱
    /**
     * Null rather than empty when the key is missing, so check before iterating.
     */
    private List<ListProductBean> list_product;
    /**
     * Held as a string, so compare it with "1" or "0" using equals; an int comparison will not
     * compile against it.
     */
    private String is_cancel;//是否允许取消,1允许，0不允许
    private String sysj;
    private String total_vip_breaks;
    private String is_pre_order_create;
    private String logistics_company_code;//物流公司编码
    private String logistics_company_name;//物流公司名称
    private String surplus_money;//尾款
    /**
     * The initializer applies when Gson builds the bean through the implicit no-argument
     * constructor, so an absent key keeps 0.
     */
    private int is_distribute = 0;// 该订单是否直接配货
    /**
     * Has a getter but no setter here, so only deserialization or reflection can give it a
     * non-zero value.
     */
    private int warehouse_packaging;//仓库是不是有包装的


    public int getIs_distribute() {
        return is_distribute;
    }

    /**
     * May return null when the key is absent. Because it is a BigDecimal, a numeric JSON value is
     * kept exactly, with no floating-point rounding.
     */
    public BigDecimal getCoupon_discount_money() {
        return coupon_discount_money;
    }

    public int getIsGoodsReturn() {
        return isGoodsReturn;
    }

    public void setIsGoodsReturn(int isGoodsReturn) {
        this.isGoodsReturn = isGoodsReturn;
    }

    public int getWarehouse_packaging() {
        return warehouse_packaging;
    }

    public void setPackConfig(boolean packConfig) {
        isPackConfig = packConfig;
    }

    public boolean isPackConfig() {
        return isPackConfig;
    }

    /**
     * The Java name differs from the JSON key "return_state". Renaming the field is harmless, but
     * the annotation value must stay equal to the server key.
     */
    public int getReturnState() {
        return returnState;
    }

    public void setReturnState(int returnState) {
        this.returnState = returnState;
    }

    /**
     * Reads the value parsed from the key "return_goods_state", not from a key named after this
     * method.
     */
    public int getAfterSaleApply() {
        return afterSaleApply;
    }

    public void setAfterSaleApply(int afterSaleApply) {
        this.afterSaleApply = afterSaleApply;
    }

    /**
     * Declared among the methods; Gson handles fields by declaration, not by position, so it is
     * parsed like the others.
     */
    private BigDecimal coupon_discount_money;// 优惠券金额

    public String getPlatform_subsidy() {
        return platform_subsidy;
    }

    /**
     * A string in this bean but a BigDecimal in PreDetailBean, so code shared between the two
     * needs a conversion.
     */
    private String platform_subsidy;// 平台补贴（已使用平台补贴减免的金额）

    public String getState_describe() {
        return state_describe;
    }

    public void setState_describe(String state_describe) {
        this.state_describe = state_describe;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    /**
     * An int here, while OrderProductBean keeps is_return as a string.
     */
    public int getIs_return() {
        return is_return;
    }

    public void setIs_return(int is_return) {
        this.is_return = is_return;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getSysj_new() {
        return sysj_new;
    }

    public void setSysj_new(String sysj_new) {
        this.sysj_new = sysj_new;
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

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public String getReceiving_address() {
        return receiving_address;
    }

    public void setReceiving_address(String receiving_address) {
        this.receiving_address = receiving_address;
    }

    public String getUser_manage_name() {
        return user_manage_name;
    }

    public void setUser_manage_name(String user_manage_name) {
        this.user_manage_name = user_manage_name;
    }

    public String getReceiving_phone() {
        return receiving_phone;
    }

    public String getReceiving_name() {
        return receiving_name;
    }

    public void setReceiving_name(String receiving_name) {
        this.receiving_name = receiving_name;
    }

    public void setReceiving_phone(String receiving_phone) {
        this.receiving_phone = receiving_phone;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(int warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getLogistics_money() {
        return logistics_money;
    }

    public void setLogistics_money(String logistics_money) {
        this.logistics_money = logistics_money;
    }

    public String getDf_money() {
        return df_money;
    }

    public void setDf_money(String df_money) {
        this.df_money = df_money;
    }

    public String getPayment_money() {
        return payment_money;
    }

    public void setPayment_money(String payment_money) {
        this.payment_money = payment_money;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<ListProductBean> getList_product() {
        return list_product;
    }

    public void setList_product(List<ListProductBean> list_product) {
        this.list_product = list_product;
    }

    public String getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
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

    public String getIs_pre_order_create() {
        return is_pre_order_create;
    }

    public void setIs_pre_order_create(String is_pre_order_create) {
        this.is_pre_order_create = is_pre_order_create;
    }

    public String getLogistics_company_code() {
        return logistics_company_code;
    }

    public void setLogistics_company_code(String logistics_company_code) {
        this.logistics_company_code = logistics_company_code;
    }

    public String getLogistics_company_name() {
        return logistics_company_name;
    }

    public void setLogistics_company_name(String logistics_company_name) {
        this.logistics_company_name = logistics_company_name;
    }

    public String getSurplus_money() {
        return surplus_money;
    }

    public void setSurplus_money(String surplus_money) {
        this.surplus_money = surplus_money;
    }


}
