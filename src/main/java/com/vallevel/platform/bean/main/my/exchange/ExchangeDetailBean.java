package com.vallevel.platform.bean.main.my.exchange;

import com.vallevel.platform.bean.main.my.refund.TimeLineBean;

import java.util.List;

/**
 * A return or exchange request: its info, progress nodes, the products applied for, those found
 * returnable and those not (out of the rules, abnormal), and the couriers the goods can be sent
 * back with.
 */
public class ExchangeDetailBean {
    private ReturnInfoBean return_info;
    private List<TimeLineBean> return_node_list;
    private List<ReturnProductBean> apply_return_product;
    private List<ReturnProductBean> can_return_product;
    private List<ReturnLogistics> return_logistics;
    private List<ReturnProductBean> can_not_return_product;
    private List<AbnormalBean> abnormal_return_product;

    public ReturnInfoBean getReturn_info() {
        return return_info;
    }

    public List<TimeLineBean> getReturn_node_list() {
        return return_node_list;
    }

    public List<ReturnProductBean> getApply_return_product() {
        return apply_return_product;
    }

    public List<ReturnProductBean> getCan_return_product() {
        return can_return_product;
    }

    public List<ReturnLogistics> getReturn_logistics() {
        return return_logistics;
    }

    public List<ReturnProductBean> getCan_not_return_product() {
        return can_not_return_product;
    }

    public List<AbnormalBean> getAbnormal_return_product() {
        return abnormal_return_product;
    }
}
