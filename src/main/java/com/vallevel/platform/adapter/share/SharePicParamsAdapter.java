/*
 * Builds the rows of a product share image from mixed items: parameter section titles, name/value
 * parameter rows, group title rows and group size rows. The base class picks each row's layout
 * from the item's getItemType. convert then casts the item to the bean class that its type
 * implies.
 */
package com.vallevel.platform.adapter.share;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.share.InLongBean;
import com.vallevel.platform.bean.share.ParamTitleBean;
import com.vallevel.platform.bean.share.ParamsBean;

import java.util.List;

/**
 * 商品分享图片多类型item adapter
 */
public class SharePicParamsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 基本信息 标题头
     */
    public static final int TYPE_BASE_INFO = 0;
    /**
     * 参数标题
     */
    public static final int TYPE_TITLE = 1;
    /**
     * 商品基本信息
     */
    public static final int TYPE_PARAMS = 2;

    /**
     * Registered with a layout but has no branch in convert, so these rows show only the layout's
     * static content.
     */
    public static final int TYPE_GROUP_TITLE = 3;

    /**
     * Rows of this type must be InLongBean, because convert casts to it.
     */
    public static final int TYPE_GROUP_SIZE = 4;

    public static final int TYPE_QRCODE = 5;


    public SharePicParamsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.include_share_pic_params_title);
        addItemType(TYPE_PARAMS, R.layout.item_include_pic_share_params);
        addItemType(TYPE_GROUP_TITLE, R.layout.item_include_share_group_title);
        addItemType(TYPE_GROUP_SIZE, R.layout.item_include_share_group_size);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:

                // The title id comes from the library module's R class, not this app's, and the
                // item must be a ParamTitleBean or the cast throws.
                helper.setText(com.vallevel.library.R.id.tv_title, ((ParamTitleBean) item).getTitleName());
                break;
            case TYPE_PARAMS:
                ParamsBean bean = (ParamsBean) item;
                helper.setText(R.id.tv_name, bean.getParam_name())
                        .setText(R.id.tv_value, bean.getParam_value());
                break;
            case TYPE_GROUP_SIZE:
                InLongBean bean3 = (InLongBean) item;
                // Null size or inlong values become empty text.
                helper.setText(R.id.tv_size, bean3.getProduct_group_member() == null ? "" : bean3.getProduct_group_member())
                        .setText(R.id.tv_in_value, bean3.getProduct_inlong() != null ? bean3.getProduct_inlong() : "");


                break;
            default:
                break;
        }

    }
}
