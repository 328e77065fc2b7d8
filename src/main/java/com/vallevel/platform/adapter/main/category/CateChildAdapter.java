/*
 * Binds a two-kind category list: title rows show a heading and four tabs that each open the
 * product list with a different sort argument, and item rows show a group's image and name. Each
 * entry's view type picks both the layout registered in the constructor and the branch in convert,
 * so an entry's type must match its bean class for the casts to hold.
 */
package com.vallevel.platform.adapter.main.category;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.category.CateChildTitleBean;
import com.vallevel.platform.bean.main.category.ProductKeyBean;
import com.vallevel.platform.module.main.category.ProductListActivity;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

public class CateChildAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int CHILD_TITLE_TYPE = 0;
    public static final int CHILD_ITEM_TYPE = 1;

    public CateChildAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(CHILD_TITLE_TYPE, R.layout.item_cate_child_title_layout);
        addItemType(CHILD_ITEM_TYPE, R.layout.item_cate_child_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType()==CHILD_TITLE_TYPE){
            // A type-0 entry is cast to CateChildTitleBean, so any other class reporting type 0
            // would fail here with ClassCastException.
            CateChildTitleBean ccb = (CateChildTitleBean) item;
            // The title id comes from the library module's R class, while the tab ids below come
            // from this app's R.
            helper.setText(com.vallevel.library.R.id.tv_title,ccb.getTitleName());
            // Listeners are set again on every bind, replacing the ones left on a recycled view;
            // the four tabs differ only in the third argument: an empty string, then sale_count,
            // first_sell_sort_value and sale_count_month.
            helper.getView(R.id.tv_head_tab1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductListActivity.lunch(mContext,"","",null);
                }
            });
            helper.getView(R.id.tv_head_tab2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductListActivity.lunch(mContext,"","sale_count",null);
                }
            });
            helper.getView(R.id.tv_head_tab3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductListActivity.lunch(mContext,"","first_sell_sort_value",null);
                }
            });
            helper.getView(R.id.tv_head_tab4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductListActivity.lunch(mContext,"","sale_count_month",null);
                }
            });
        }else if (item.getItemType()==CHILD_ITEM_TYPE){
            // Type-1 entries must be ProductKeyBean; the image is loaded from its URL into the
            // logo view and the group name is set beside it.
            ProductKeyBean keyBean = (ProductKeyBean) item;
            ImageView logoIv = helper.getView(R.id.iv_child_logo);
            GlideUtil.load(mContext,keyBean.getImg_url(),logoIv);
            helper.setText(R.id.tv_child_name,keyBean.getGroup_name());
        }
    }
}
