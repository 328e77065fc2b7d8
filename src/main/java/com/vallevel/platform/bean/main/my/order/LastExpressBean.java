package com.vallevel.platform.bean.main.my.order;

/**
 * One node of a parcel's trace: what happened and when. itemPosition marks the newest node (0),
 * older ones (-1) or none (null).
 */
public class LastExpressBean extends BaseExpressBean {
    private String status;
    private String time;
    private Integer itemPosition;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public Integer getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(Integer itemPosition) {
        this.itemPosition = itemPosition;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
