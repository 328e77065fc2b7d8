package com.vallevel.platform.utils;

/** Prices that come as a range ("min-max"): the lowest one. */
public class SplitUtil {

    public static String split(String price) {
        if (price == null) {
            return "";
        }
        int dash = price.indexOf('-', 1);
        return dash > 0 ? price.substring(0, dash) : price;
    }
}
