/*
 * Describes one purchasable SKU under a spec: its own id and parent id, warehouse, color and spec
 * ids, optional display and price texts, cart quantity, stock flag and minimum-order type. Plain
 * getters and setters hold every field with no validation. It also carries a ProductSignalBean,
 * the structure used for picking items, so the same SKU can be expressed in both shapes.
 */
package com.vallevel.platform.bean.purchase;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable, so the nested ProductSignalBean must be Serializable too, which it is.
 */
public class ProductSkuBean implements Serializable {

    /**
     * These primitive ids default to 0 when never set, unlike the nullable Long ids in
     * ProductSignalBean.
     */
    private long id;                            //自己的ID
    private long rootTypeId;                    //上级ID
    private long warehouseId;                   //仓库ID
    private long colorId;                       //颜色ID
    private long specsId;                       //规格ID
    private String product_group_member;        ///非必传           组合构成描述
    private int product_total_count;            ///非必传           可抢购数量
    private String product_inlong;              ///非必传           定制时间
    private String unit;                        ///非必传           计量单位
    private String product_prize_tag;           ///非必传           吊牌价
    private String product_prize_sale;          ///非必传           售价
    private String product_prize_vip;           ///非必传           会员价
    /**
     * This count and signalBean's current_count are separate fields, and setting one does not
     * change the other.
     */
    private int current_count;                  //购物车购买数量
    private String product_specs;               //品牌款号
    /**
     * Prices here are strings, so arithmetic requires parsing; buyoutPrize is the only BigDecimal
     * price.
     */
    private String current_price;               //当前价格（售卖价）
    private int is_outstock;                    //规格是否无库存 0：有   1：无
    /**
     * Stored by reference, so changes made through the same ProductSignalBean object elsewhere
     * show up here.
     */
    private ProductSignalBean signalBean;       //选品所需数据结构
    private int orderQuantityType;//1起订量，默认0为无起订量，

    /**
     * Exact decimal with no double rounding, and null until set.
     */
    private BigDecimal buyoutPrize;

    public String getProduct_specs() {
        return product_specs;
    }

    public void setProduct_specs(String product_specs) {
        this.product_specs = product_specs;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public long getRootTypeId() {
        return rootTypeId;
    }

    public void setRootTypeId(long rootTypeId) {
        this.rootTypeId = rootTypeId;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getColorId() {
        return colorId;
    }

    public void setColorId(long colorId) {
        this.colorId = colorId;
    }

    public long getSpecsId() {
        return specsId;
    }

    public void setSpecsId(long specsId) {
        this.specsId = specsId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProduct_group_member() {
        return product_group_member;
    }

    public void setProduct_group_member(String product_group_member) {
        this.product_group_member = product_group_member;
    }

    public int getProduct_total_count() {
        return product_total_count;
    }

    public void setProduct_total_count(int product_total_count) {
        this.product_total_count = product_total_count;
    }

    public String getProduct_inlong() {
        return product_inlong;
    }

    public void setProduct_inlong(String product_inlong) {
        this.product_inlong = product_inlong;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProduct_prize_tag() {
        return product_prize_tag;
    }

    public void setProduct_prize_tag(String product_prize_tag) {
        this.product_prize_tag = product_prize_tag;
    }

    public String getProduct_prize_sale() {
        return product_prize_sale;
    }

    public void setProduct_prize_sale(String product_prize_sale) {
        this.product_prize_sale = product_prize_sale;
    }

    public String getProduct_prize_vip() {
        return product_prize_vip;
    }

    public void setProduct_prize_vip(String product_prize_vip) {
        this.product_prize_vip = product_prize_vip;
    }

    public ProductSignalBean getSignalBean() {
        return signalBean;
    }

    public void setSignalBean(ProductSignalBean signalBean) {
        this.signalBean = signalBean;
    }

    public int getOrderQuantityType() {
        return orderQuantityType;
    }

    public void setOrderQuantityType(int orderQuantityType) {
        this.orderQuantityType = orderQuantityType;
    }

    public BigDecimal getBuyoutPrize() {
        return buyoutPrize;
    }

    public void setBuyoutPrize(BigDecimal buyoutPrize) {
        this.buyoutPrize = buyoutPrize;
    }
}
