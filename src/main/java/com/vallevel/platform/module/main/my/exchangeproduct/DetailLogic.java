package com.vallevel.platform.module.main.my.exchangeproduct;

import android.content.Context;

import com.vallevel.platform.bean.main.my.exchange.AbnormalBean;
import com.vallevel.platform.bean.main.my.exchange.CannotReturnBean;
import com.vallevel.platform.bean.main.my.exchange.ExchangeDetailBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;

import java.util.List;

/**
 * Works out the pages of a return's goods that cannot be taken back.
 */
public class DetailLogic {

    public DetailLogic(Context context) {
    }

    /**
     * The products out of the rules (each unfolding into its SKUs) and the abnormal goods with
     * their piece counts; null when there are neither.
     */
    public CannotReturnBean getCannotReturnViewPagerData(ExchangeDetailBean info) {
        List<ReturnProductBean> products = info.getCan_not_return_product();
        List<AbnormalBean> abnormal = info.getAbnormal_return_product();
        if ((products == null || products.isEmpty()) && (abnormal == null || abnormal.isEmpty())) {
            return null;
        }
        int productCount = 0;
        if (products != null) {
            for (ReturnProductBean product : products) {
                productCount += product.getCount();
                if (product.getSubItems() == null && product.getSku_list() != null) {
                    for (ReturnSkuBean sku : product.getSku_list()) product.addSubItem(sku);
                }
            }
        }
        int abnormalCount = 0;
        if (abnormal != null) {
            for (AbnormalBean bean : abnormal) {
                abnormalCount += bean.getAbnormal_count();
            }
        }
        return new CannotReturnBean(products, productCount, abnormal, abnormalCount);
    }
}
