/*
 * Describes one pre-order for a list row: its number, type, state code with its display name,
 * creation date, product count, earnest and retainage money as text, a cancel flag and its
 * products' pictures. There are no setters, and any field left unset keeps its default, null for
 * strings and the list.
 */
package com.vallevel.platform.bean.main.my.preorder;

import java.util.List;

/**
 * One pre-order of the list: number, type, state, money and its products' pictures.
 */
public class PreOrderListBean {
    private String order_number;
    private int pre_order_type;
    /**
     * order_state holds the code and state_name holds its text, and nothing here keeps the two in
     * step.
     */
    private int order_state;
    private String state_name;
    private String create_date;
    private int product_count;
    private String earnest_money;
    private String retainage_money;
    private int is_cancel;
    /**
     * This is null when it was never filled, so code that loops over it has to check for null
     * first.
     */
    private List<String> product_img_list;

    public String getOrder_number() {
        return order_number;
    }

    public int getPre_order_type() {
        return pre_order_type;
    }

    public int getOrder_state() {
        return order_state;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getProduct_count() {
        return product_count;
    }

    public String getEarnest_money() {
        return earnest_money;
    }

    public String getRetainage_money() {
        return retainage_money;
    }

    public int getIs_cancel() {
        return is_cancel;
    }

    public List<String> getProduct_img_list() {
        return product_img_list;
    }
}
