/*
 * Holds one SKU line of the normal shopping cart: SKU ids, color, size and specs, a stock total,
 * the sale price as a BigDecimal, the chosen count, stock and validity flags, the warehouse and
 * the stationed user and company fields, plus a client-side checked flag. It is the deepest cart
 * row, of item type 2 at level 2, beneath the level-1 product rows that hold it in
 * product_size_list.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;

public class CartProductSkuBean extends CartBaseBean implements MultiItemEntity {

    /**
     * id : 216
     * product_sku_id : 443687
     * product_specs : S
     * product_size : M
     * product_total_count : 10
     * product_prize_sale : 1180
     * count : 1
     */

    private int id;
    private int product_sku_id;
    private String product_color;
    private String product_size;
    private int product_total_count;
    /**
     * BigDecimal keeps the sale price exact for money arithmetic. The field is null until it is
     * set, so callers must check it before multiplying by count.
     */
    private BigDecimal product_prize_sale;
    private int count;
    private int is_outstock;
    private int valid_flag;
    /**
     * This field is public, so it is read and written both directly and through isChecked and
     * setChecked; both paths touch the same value.
     */
    public boolean checked;//用来判断是否被选中
    private int ware_house_id;

    private String ware_house_name;

    /**
     * This is a boxed Long, so it can be null, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long  stationed_user_id;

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

    private String stationed_company_name;

    public String getWare_house_name() {
        return ware_house_name;
    }

    public void setWare_house_name(String ware_house_name) {
        this.ware_house_name = ware_house_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduct_sku_id() {
        return product_sku_id;
    }

    public void setProduct_sku_id(int product_sku_id) {
        this.product_sku_id = product_sku_id;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    /**
     * product_total_count is stored as received and is not checked against count here, so nothing
     * in this class stops count from exceeding it.
     */
    public int getProduct_total_count() {
        return product_total_count;
    }

    public void setProduct_total_count(int product_total_count) {
        this.product_total_count = product_total_count;
    }

    public BigDecimal getProduct_prize_sale() {
        return product_prize_sale;
    }

    public void setProduct_prize_sale(BigDecimal product_prize_sale) {
        this.product_prize_sale = product_prize_sale;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getWare_house_id() {
        return ware_house_id;
    }

    public void setWare_house_id(int ware_house_id) {
        this.ware_house_id = ware_house_id;
    }

    private String   product_specs;

    public String  getProduct_specs() {
        return product_specs;
    }

    public void setProduct_specs(String  product_specs) {
        this.product_specs = product_specs;
    }

    /**
     * Type 2 lets a multi-type adapter choose the SKU layout, and level 2 places this row under a
     * level-1 product row.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
