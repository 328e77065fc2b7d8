/*
 * Holds one warehouse group header in the normal cart: its product list, an all-checked flag,
 * warehouse_count, and the validity and is_distribute flags. As an expandable item of type 0 at
 * level 0, it is the root of the cart tree. Its children are level-1 rows deriving from
 * BaseNormalProductBean, such as CommonProductBean and ProductSubtotalBean.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommonCartWarehouseBean extends AbstractExpandableItem<BaseNormalProductBean> implements MultiItemEntity {

    /**
     * warehouse_id : 0
     * warehouse_name : 上海仓
     */

    private int is_distribute = 0;//是否代发
    private boolean checked;//是否全选
    private int warehouse_id;
    private String warehouse_name;
    private int warehouse_count = 0;//厢数

    /**
     * Only getters exist for the two stationed fields, so they stay null unless something writes
     * the fields directly.
     */
    private Long  stationed_user_id;

    public Long getStationed_user_id() {
        return stationed_user_id;
    }

    public String getStationed_company_name() {
        return stationed_company_name;
    }

    private String stationed_company_name;

    /**
     * Defaults to true, so a header counts as valid until setIs_vaild(false) is called.
     */
    private boolean is_vaild = true;

    public boolean isIs_vaild() {
        return is_vaild;
    }

    public void setIs_vaild(boolean is_vaild) {
        this.is_vaild = is_vaild;
    }

    public  int  getWarehouse_count() {
        return warehouse_count;
    }

    public void setWarehouse_count(int warehouse_count) {
        this.warehouse_count = warehouse_count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * product_list is separate from the inherited sub-item list; the adapter shows product rows
     * only after they are added there.
     */
    private List<CommonProductBean> product_list;

    public boolean isDistribute() {
        return is_distribute == 1;
    }

    public int getIs_distribute() {
        return is_distribute;
    }


    public int getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(int warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public List<CommonProductBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<CommonProductBean> product_list) {
        this.product_list = product_list;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
