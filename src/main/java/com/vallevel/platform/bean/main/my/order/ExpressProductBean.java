package com.vallevel.platform.bean.main.my.order;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One parcel of an order: courier, waybill number, its trace and the products in it. Unfolded it
 * shows the trace nodes, then each product with its SKUs; checked means folded.
 */
public class ExpressProductBean extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    private String logistics_company_name;
    private String logistics_number;
    private List<LastExpressBean> express_list;
    private List<ListProductBean> product_list;
    private int expressPosition;
    private boolean checked;

    public String getLogistics_company_name() {
        return logistics_company_name;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    public List<LastExpressBean> getExpress_list() {
        return express_list;
    }

    public List<ListProductBean> getProduct_list() {
        return product_list;
    }

    public int getExpressPosition() {
        return expressPosition;
    }

    public void setExpressPosition(int expressPosition) {
        this.expressPosition = expressPosition;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
