/*
 * Lists share-size entries of mixed MultiItemEntity types, rendering InLongBean items as size rows
 * and everything else as group titles.
 */
package com.vallevel.platform.adapter.share;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.share.InLongBean;

import java.util.List;

public class InLongAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public InLongAdapter(List<MultiItemEntity> data) {
        super(data);
        // 0: group title, 1: size row
        addItemType(0, R.layout.list_item_share_size_group_title);
        addItemType(1, R.layout.list_item_share_size);
    }

    /**
     * Overrides the base lookup so the row type depends on the object's class rather than its
     * getItemType. InLongBean gives 1 and anything else gives 0, matching the layouts registered
     * above.
     */
    @Override
    public int getItemViewType(int position) {
        if (getData().get(position) instanceof InLongBean) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                if (item instanceof InLongBean) {
                    InLongBean bean = (InLongBean) item;
                    // Null inlong or group member values are shown as empty text.
                    helper.setText(R.id.tv_size_value, String.valueOf(bean.getProduct_inlong() == null ? "" : bean.getProduct_inlong()))
                            .setText(R.id.tv_size, bean.getProduct_group_member() != null ? bean.getProduct_group_member() : "");

                }
                break;
            // Title rows bind nothing and keep the layout's own content.
            default:
                break;


        }
    }
}
