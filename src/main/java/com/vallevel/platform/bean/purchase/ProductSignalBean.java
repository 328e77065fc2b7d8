/*
 * Describes one selected SKU line (warehouse, spec, color and SKU ids, quantity, price and check
 * state) and can be sorted by warehouse through Comparable. It is Serializable, and all its fields
 * are standard serializable types, so the whole bean travels by Java serialization.
 */
package com.vallevel.platform.bean.purchase;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductSignalBean implements Serializable,Comparable<ProductSignalBean> {


    private Long ware_house_id;     //仓库id
    private Long standard_id;       //规格ID
    private Long color_id;          //颜色ID
    private Long sku_id;            //添加sku_id
    private int current_count;      //当前购买数量
    /**
     * The selling price is kept as text, so callers must parse it before any arithmetic.
     * buyoutPrize below is a BigDecimal instead.
     */
    private String current_price;   //售价
    private String itemnumber;
    private boolean check;
    private int max_inventory_count;
    private String groupNumber;

    private String spaceName;
    private BigDecimal buyoutPrize;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public Long getWare_house_id() {
        return ware_house_id;
    }

    public void setWare_house_id(Long ware_house_id) {
        this.ware_house_id = ware_house_id;
    }

    public Long getColor_id() {
        return color_id;
    }

    public void setColor_id(Long color_id) {
        this.color_id = color_id;
    }

    public Long getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(Long standard_id) {
        this.standard_id = standard_id;
    }

    public Long getSku_id() {
        return sku_id;
    }

    public void setSku_id(Long sku_id) {
        this.sku_id = sku_id;
    }

    public int getMax_inventory_count() {
        return max_inventory_count;
    }

    public void setMax_inventory_count(int max_inventory_count) {
        this.max_inventory_count = max_inventory_count;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public BigDecimal getBuyoutPrize() {
        return buyoutPrize;
    }

    public void setBuyoutPrize(BigDecimal buyoutPrize) {
        this.buyoutPrize = buyoutPrize;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    /**
     * Orders beans by ware_house_id only, so two beans in the same warehouse compare as 0 even
     * when their SKUs differ. A list sorted this way is grouped by warehouse: ids 3, 7, 3 become
     * 3, 3, 7. Both beans need a non-null ware_house_id, or a NullPointerException is thrown.
     */
    @Override
    public int compareTo(ProductSignalBean bean) {
        int result = getWare_house_id().compareTo(bean.getWare_house_id());
        return result;
    }
}
