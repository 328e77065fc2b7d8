package com.vallevel.platform.bean.product;

import java.util.List;

/** One page of a product's trade records: total records, total pieces traded and the page's rows. */
public class TradingRecodesBean {
    private String total;
    private int trading_total_count;
    private List<TradingRecodesListBean> trading_recodes_list;

    public String getTotal() {
        return total;
    }

    public int getTrading_total_count() {
        return trading_total_count;
    }

    public List<TradingRecodesListBean> getTrading_recodes_list() {
        return trading_recodes_list;
    }
}
