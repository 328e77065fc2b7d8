package com.vallevel.platform.bean.main.home;

/** A hot keyword of get_words_list; paramsJson holds the product list's keyword and sort. */
public class HotSearchBean extends BaseSearch {
    private String keyword;
    private String color;
    private String paramsJson;

    public String getKeyword() {
        return keyword;
    }

    public String getColor() {
        return color;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    @Override public int getItemType() {
        return 4;
    }
}
