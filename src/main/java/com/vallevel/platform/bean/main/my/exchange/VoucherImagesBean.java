/*
 * Pairs a product item number with a voucher image URL. It implements Serializable, so it can be
 * passed through Java serialization, for example as a Serializable extra in an Android Bundle.
 */
package com.vallevel.platform.bean.main.my.exchange;

import java.io.Serializable;

public class VoucherImagesBean implements Serializable {
    private String product_itemnumber;

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getVoucher_img_url() {
        return voucher_img_url;
    }

    public void setVoucher_img_url(String voucher_img_url) {
        this.voucher_img_url = voucher_img_url;
    }

    private String voucher_img_url;


}
