/*
 * Callback through which product data is delivered to a listener: the basic product bean, mall
 * info, a tab position with its key, and activity info together with a presale flag and an ahead
 * date string.
 */
package com.vallevel.platform.widgets.dialog.interfaces;

import com.vallevel.platform.bean.main.shop.ProductDetailShopInfo;
import com.vallevel.platform.bean.product.ProductActivityInfoBean;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;

public interface OnGetMyProductListener {
    void setProductBasicBean(ProductDetailsHomeBean productBasicBean);

    void loadMallInfo(ProductDetailShopInfo mallInfo);

    void setTabCode(int position,String key);

    void setTextCompleted(ProductActivityInfoBean info,boolean isOnPresale,String aheadDate);
}
