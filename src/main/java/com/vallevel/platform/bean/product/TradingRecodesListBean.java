package com.vallevel.platform.bean.product;

/** One trade record: who bought, how many pieces and when. */
public class TradingRecodesListBean {
    private String user_name;
    private int count;
    private String create_time;

    public String getUser_name() {
        return user_name;
    }

    public int getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }
}
