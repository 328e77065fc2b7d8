package com.vallevel.platform.bean.main.my.order;

import java.util.List;

/**
 * The trace of one parcel, newest node first.
 */
public class ExpressBean {
    private List<LastExpressBean> list;

    public List<LastExpressBean> getList() {
        return list;
    }
}
