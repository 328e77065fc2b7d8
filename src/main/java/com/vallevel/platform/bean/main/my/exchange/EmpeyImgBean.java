package com.vallevel.platform.bean.main.my.exchange;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "add a picture" cell after the waybill pictures (type 3).
 */
public class EmpeyImgBean extends BaseReturnProductBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
