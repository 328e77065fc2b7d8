/*
 * Adds a return number, a voucher image URL and an item number to the fields inherited from
 * BaseReturnProductBean. It tags the result as list item type 2 for a multi-type adapter.
 */
package com.vallevel.platform.bean.main.my.exchange;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductImgBean extends BaseReturnProductBean implements MultiItemEntity {

    //退货编号
    private String return_number;

    //商品凭证照
    private String voucher_img_url;

    //退货货号
    private String product_itemnumber;

    public String getReturn_number() {
        return return_number;
    }

    public void setReturn_number(String return_number) {
        this.return_number = return_number;
    }

    public String getVoucher_img_url() {
        return voucher_img_url;
    }

    public void setVoucher_img_url(String voucher_img_url) {
        this.voucher_img_url = voucher_img_url;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    /**
     * Fixed at 2 for every instance, so all these entries share one view type.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
