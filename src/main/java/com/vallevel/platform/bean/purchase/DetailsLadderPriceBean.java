package com.vallevel.platform.bean.purchase;

/** One ladder price of the detail page: from min_count pieces on, prize; showCount is the label built for it. */
public class DetailsLadderPriceBean {
    private String min_count;
    private String prize;
    private String showCount;
    private boolean select;

    public String getMin_count() {
        return min_count;
    }

    public String getPrize() {
        return prize;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public boolean isSelect() {
        return select;
    }
}
