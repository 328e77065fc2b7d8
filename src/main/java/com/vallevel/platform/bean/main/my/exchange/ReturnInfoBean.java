/*
 * Holds the full state of one return or exchange request: status codes and names, money amounts,
 * item counts, dated milestones, the after-sale contact, and logistics details recorded after a
 * rejection. Only plain accessors are defined; none derives one amount from another or checks that
 * counts add up. Defaults differ by field. Most text fields start as "". The money fields, the
 * logistics strings, the image list, return_number, create_date and stationed_user_id start as
 * null. Ints start at 0 and both booleans at false.
 */
package com.vallevel.platform.bean.main.my.exchange;

import java.math.BigDecimal;
import java.util.List;

/**
 * Amounts use BigDecimal, so a value like 19.90 keeps its exact decimal digits. There is no
 * constructor, so all amounts begin null.
 */
public class ReturnInfoBean {

    /**
     * 退货编号
     */
    private String return_number;
    /**
     * 创建时间
     */
    private String create_date;

    /**
     * 申请状态
     */
    private int apply_state;

    /**
     * 退货类型
     */
    private int return_type;

    /**
     * 仓库类型
     */
    private int warehouse_type;

    /**
     * 退货商品总额
     */
    private BigDecimal return_total_money;

    /**
     * 退货商品价格
     */
    private BigDecimal refund_product_money;

    /**
     * 供应商承担的快递费
     */
    private BigDecimal seller_freight_money;

    /**
     * 买家承担的快递费
     */
    private BigDecimal buyer_freight_money;

    /**
     * 扣款金额
     */
    private BigDecimal debit_money;

    /**
     * 赔款金额
     */
    private BigDecimal compensate_money;


    /**
     * 退货状态名称
     */
    private String state_name= "";


    /**
     * 退货状态描述
     */
    private String state_describe= "";

    /**
     * 退货商品数量
     */
    private int return_product_count;

    /**
     * 可退货商品数量
     */
    private int can_return_count;

    /**
     * 未签收可用商品数量
     */
    private int can_not_return_usal_count = 0;

    /**
     * 未签收不可用商品数量
     */
    private int can_not_return_unusal_count = 0;

    /**
     * 供应商审核时间
     */
    private String check_date= "";

    /**
     * 用户寄出退货物流创建时间
     */
    private String return_logistics_create_date= "";

    /**
     * 审核取消时间
     */
    private String cancel_date= "";

    /**
     * 退款时间
     */
    private String refund_date= "";

    /**
     * 供应商入库确认时间
     */
    private String return_product_confirm_date= "";

    /**
     * 物流签收退货单确认时间
     */
    private String partner_check_date= "";

    /**
     * 退换货备注
     */
    private String return_remark= "";

    /**
     * 退货商品签收物流地址
     */
    private String return_after_sale_address= "";

    /**
     * 退货商品签收物流姓名
     */
    private String return_after_sale_name= "";

    /**
     * 退货商品签收物流电话
     */
    private String return_after_sale_mobile= "";

    /**
     * 拒绝退货原因
     */
    private String check_cancel_reason= "";

    /**
     * 驳回是否已发货后退货 true是
     */
    private boolean is_return_logistics = false;

    /**
     * 驳回后是否发货 false未发货 true发货
     */
    private boolean is_return_after_logistics = false;

    /**
     * 退货驳回物流单号
     */
    private String return_logistics_number;

    /**
     * 退货驳回物流公司
     */
    private String return_logistics_company;

    /**
     * 退货驳回物流备注
     */
    private String return_logistics_remark;

    /**
     * 退货驳回物流图片
     */
    private List<String> logistics_images;

    /**
     * 驳回当前代销商id
     */
    private String stationed_user_id;


    /**
     * The boolean accessors keep the field's is_ prefix after the bean-style is prefix. Both
     * booleans are primitive, so an unset value reads as false.
     */
    public boolean isIs_return_after_logistics() {
        return is_return_after_logistics;
    }

    public void setIs_return_after_logistics(boolean is_return_after_logistics) {
        this.is_return_after_logistics = is_return_after_logistics;
    }

    public boolean isIs_return_logistics() {
        return is_return_logistics;
    }

    public void setIs_return_logistics(boolean is_return_logistics) {
        this.is_return_logistics = is_return_logistics;
    }

    /**
     * Amount getters return the stored reference as is, possibly null, so null-check before
     * arithmetic. Compare amounts with compareTo rather than equals, because new
     * BigDecimal("1.0").equals(new BigDecimal("1.00")) is false while compareTo returns 0.
     */
    public BigDecimal getBuyer_freight_money() {
        return buyer_freight_money;
    }

    public void setBuyer_freight_money(BigDecimal buyer_freight_money) {
        this.buyer_freight_money = buyer_freight_money;
    }

    /**
     * The three return_logistics strings have no initializer and stay null until set, so unlike
     * return_remark their getters can return null.
     */
    public String getReturn_logistics_company() {
        return return_logistics_company;
    }

    public void setReturn_logistics_company(String return_logistics_company) {
        this.return_logistics_company = return_logistics_company;
    }

    public String getReturn_logistics_number() {
        return return_logistics_number;
    }

    public void setReturn_logistics_number(String return_logistics_number) {
        this.return_logistics_number = return_logistics_number;
    }

    public String getReturn_logistics_remark() {
        return return_logistics_remark;
    }

    public void setReturn_logistics_remark(String return_logistics_remark) {
        this.return_logistics_remark = return_logistics_remark;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean's list; it
     * is null until set.
     */
    public List<String> getLogistics_images() {
        return logistics_images;
    }

    /**
     * Keeps the reference passed in rather than a copy.
     */
    public void setLogistics_images(List<String> logistics_images) {
        this.logistics_images = logistics_images;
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

    public String getReturn_remark() {
        return return_remark;
    }

    public void setReturn_remark(String return_remark) {
        this.return_remark = return_remark;
    }

    /**
     * This getter and the two after it map a null field to "". Display code therefore always gets
     * a non-null string, even after a setter stores null; the other getters return null when their
     * field holds it.
     */
    public String getReturn_after_sale_address() {
        return return_after_sale_address == null ? "" : return_after_sale_address;
    }

    public void setReturn_after_sale_address(String return_after_sale_address) {
        this.return_after_sale_address = return_after_sale_address;
    }

    public String getReturn_after_sale_name() {
        return return_after_sale_name == null ? "" : return_after_sale_name;
    }

    public void setReturn_after_sale_name(String return_after_sale_name) {
        this.return_after_sale_name = return_after_sale_name;
    }

    public String getReturn_after_sale_mobile() {
        return return_after_sale_mobile == null ? "" : return_after_sale_mobile;
    }

    public void setReturn_after_sale_mobile(String return_after_sale_mobile) {
        this.return_after_sale_mobile = return_after_sale_mobile;
    }

    public String getCheck_cancel_reason() {
        return check_cancel_reason;
    }

    public void setCheck_cancel_reason(String check_cancel_reason) {
        this.check_cancel_reason = check_cancel_reason;
    }

    /**
     * return_number has no initializer, so it is null until set, unlike state_name and the date
     * strings that start as "".
     */
    public String getReturn_number() {
        return return_number;
    }

    public void setReturn_number(String return_number) {
        this.return_number = return_number;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * apply_state, return_type and warehouse_type are int codes defaulting to 0; their valid
     * values are not checked here.
     */
    public int getApply_state() {
        return apply_state;
    }

    public void setApply_state(int apply_state) {
        this.apply_state = apply_state;
    }

    public int getReturn_type() {
        return return_type;
    }

    public void setReturn_type(int return_type) {
        this.return_type = return_type;
    }

    public BigDecimal getReturn_total_money() {
        return return_total_money;
    }

    public void setReturn_total_money(BigDecimal return_total_money) {
        this.return_total_money = return_total_money;
    }

    public BigDecimal getRefund_product_money() {
        return refund_product_money;
    }

    public void setRefund_product_money(BigDecimal refund_product_money) {
        this.refund_product_money = refund_product_money;
    }

    public BigDecimal getSeller_freight_money() {
        return seller_freight_money;
    }

    public void setSeller_freight_money(BigDecimal seller_freight_money) {
        this.seller_freight_money = seller_freight_money;
    }

    public BigDecimal getDebit_money() {
        return debit_money;
    }

    public void setDebit_money(BigDecimal debit_money) {
        this.debit_money = debit_money;
    }

    public BigDecimal getCompensate_money() {
        return compensate_money;
    }

    public void setCompensate_money(BigDecimal compensate_money) {
        this.compensate_money = compensate_money;
    }

    /**
     * return_product_count and can_return_count are independent ints. Nothing here checks one
     * against the other or against the two can_not_return counts.
     */
    public int getReturn_product_count() {
        return return_product_count;
    }

    public void setReturn_product_count(int return_product_count) {
        this.return_product_count = return_product_count;
    }

    public int getCan_return_count() {
        return can_return_count;
    }

    public void setCan_return_count(int can_return_count) {
        this.can_return_count = can_return_count;
    }

    /**
     * Explicitly initialised to 0, which equals the int default, so an unset count reads 0.
     */
    public int getCan_not_return_usal_count() {
        return can_not_return_usal_count;
    }

    public void setCan_not_return_usal_count(int can_not_return_usal_count) {
        this.can_not_return_usal_count = can_not_return_usal_count;
    }

    public int getCan_not_return_unusal_count() {
        return can_not_return_unusal_count;
    }

    public void setCan_not_return_unusal_count(int can_not_return_unusal_count) {
        this.can_not_return_unusal_count = can_not_return_unusal_count;
    }

    /**
     * The milestone dates are plain strings that stay "" until set. No format and no ordering
     * between them is enforced.
     */
    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    public String getReturn_logistics_create_date() {
        return return_logistics_create_date;
    }

    public void setReturn_logistics_create_date(String return_logistics_create_date) {
        this.return_logistics_create_date = return_logistics_create_date;
    }

    public String getCancel_date() {
        return cancel_date;
    }

    public void setCancel_date(String cancel_date) {
        this.cancel_date = cancel_date;
    }

    public String getRefund_date() {
        return refund_date;
    }

    public void setRefund_date(String refund_date) {
        this.refund_date = refund_date;
    }

    public String getReturn_product_confirm_date() {
        return return_product_confirm_date;
    }

    public void setReturn_product_confirm_date(String return_product_confirm_date) {
        this.return_product_confirm_date = return_product_confirm_date;
    }

    public String getPartner_check_date() {
        return partner_check_date;
    }

    public void setPartner_check_date(String partner_check_date) {
        this.partner_check_date = partner_check_date;
    }

    public int getWarehouse_type() {
        return warehouse_type;
    }

    public void setWarehouse_type(int warehouse_type) {
        this.warehouse_type = warehouse_type;
    }

    /**
     * The id is a String and starts null, unlike the numeric status and type fields.
     */
    public String getStationed_user_id() {
        return stationed_user_id;
    }

    public void setStationed_user_id(String stationed_user_id) {
        this.stationed_user_id = stationed_user_id;
    }
}
