/*
 * Fills a multi-type logistics list in which each shipment title row (type 0) can fold away the
 * rows beneath it. Below it come tracking-event rows (type 1), product header rows (type 2) and
 * SKU rows (type 3). convert picks a bind method from the row's view type, and each bind method
 * checks or casts the entity to the bean for that type. The title row's checkbox state is kept on
 * its ExpressProductBean so a rebind restores it. Ticking the checkbox collapses the rows under
 * the title through the adapter's expandable-item support, and clearing it expands them again. A
 * type-5 layout is registered, but convert has no branch for it.
 */
package com.vallevel.platform.adapter.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.order.ExpressProductBean;
import com.vallevel.platform.bean.main.my.order.LastExpressBean;
import com.vallevel.platform.bean.main.my.order.ListProductBean;
import com.vallevel.platform.bean.main.my.order.ListSkuBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

public class LogisticsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public LogisticsAdapter(List<MultiItemEntity> datas) {
        super(datas);
        // View types 0–3 and 5 each map to a row layout, and convert tests the same numbers when
        // it picks a bind method.
        addItemType(0, R.layout.item_logistics_layout);
        addItemType(1, R.layout.item_logistics_detail_layout);
        addItemType(2, R.layout.item_log_product_title);
        addItemType(3, R.layout.item_log_product_list);
        addItemType(5, R.layout.item_log_product_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity bean) {
        if (helper.getItemViewType() == 0) {
            bindTitleView(helper, bean);
        } else if (helper.getItemViewType() == 1) {
            bindExproessView(helper, bean);
        } else if (helper.getItemViewType() == 2) {
            bindProductTitle(helper, bean);
        }else if (helper.getItemViewType() == 3) {
            bindProductSku(helper, bean);
        }
    }

    /**
     * SKU rows fill colour, size code and count; an item of any other class leaves the recycled
     * views as they were.
     */
    private void bindProductSku(BaseViewHolder helper, MultiItemEntity bean) {
        if (bean instanceof ListSkuBean) {
            final ListSkuBean skuBean = (ListSkuBean) bean;
            helper.setText(R.id.tv_item_sku_color, skuBean.getProduct_color())
                   .setText(R.id.tv_item_sku_size, skuBean.getCodenumber())
                   .setText(R.id.tv_item_sku_count, skuBean.getSku_count());
        }
    }

    /**
     * Type-0 items must be ExpressProductBean, since this cast is unchecked and any other class
     * throws here.
     */
    private void bindTitleView(BaseViewHolder helper, MultiItemEntity bean) {
        final ExpressProductBean expressBean = (ExpressProductBean) bean;
        String expressIndex = String.valueOf(expressBean.getExpressPosition());
        // Pads one-digit shipment numbers for the title, so position 3 shows "03" and 12 shows
        // "12".
        if (expressBean.getExpressPosition() < 10) {
            expressIndex = "0" + expressBean.getExpressPosition();
        }
        helper.setText(R.id.tv_logistics_title, mContext.getString(R.string.item_logistics_title, String.valueOf(expressIndex)))
                .setText(R.id.tv_item_company_logistics_number, expressBean.getLogistics_company_name() + "    " + expressBean.getLogistics_number());
        final CheckBox chk_item = helper.getView(R.id.chk_logistics_arrow_product);
        // The checkbox is reset from the bean on every bind, because the holder may be recycled
        // from another shipment.
        chk_item.setChecked(expressBean.isChecked());
        chk_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof CheckBox) {
                    CheckBox box = (CheckBox) view;
                    // The new state is written to the bean before the rows change, so rows rebound
                    // later show the same folded state.
                    expressBean.setChecked(box.isChecked());

                    if (box.isChecked()) {
                        // Checked means folded: the rows beneath this title are collapsed, and
                        // unchecking expands them again at the title's current layout position.
                        collapse(helper.getLayoutPosition());
                    } else {
                        expand(helper.getLayoutPosition());
                    }
                }
            }
        });
    }

    private void bindExproessView(BaseViewHolder helper, MultiItemEntity bean) {
        if (bean instanceof LastExpressBean) {
            LastExpressBean expressBean = (LastExpressBean) bean;
            helper.setText(R.id.tv_item_logistics_state, expressBean.getStatus())
                    .setText(R.id.tvLogisticsTime, expressBean.getTime());
            // A null position gives the gray logo, a visible connector line and gray text; 0 gives
            // the coloured logo, the line and black text. -1 is like null but hides the line. Any
            // other value leaves visibility and colour as the recycled view last had them.
            if(expressBean.getItemPosition()==null){
                helper.setGone(R.id.iv_logistics_logo_gray, true);
                helper.setGone(R.id.iv_logistics_logo, false)
                        .setGone(R.id.line, true)
                        .setTextColor(R.id.tv_item_logistics_state, ContextCompat.getColor(mContext, R.color.color_aaa));
            }else if (expressBean.getItemPosition() == 0) {
                helper.setGone(R.id.iv_logistics_logo_gray, false)
                        .setGone(R.id.iv_logistics_logo, true)
                        .setGone(R.id.line, true)
                        .setTextColor(R.id.tv_item_logistics_state, ContextCompat.getColor(mContext, R.color.black));
            } else if (expressBean.getItemPosition() == -1) {
                helper.setGone(R.id.iv_logistics_logo_gray, true);
                helper.setGone(R.id.iv_logistics_logo, false)
                        .setGone(R.id.line, false)
                        .setTextColor(R.id.tv_item_logistics_state, ContextCompat.getColor(mContext, R.color.color_aaa));
            }
        }
    }

    private void bindProductTitle(BaseViewHolder helper, MultiItemEntity bean) {
        // The image view is fetched before the type check, but it is loaded only for
        // ListProductBean items.
        ImageView img = helper.getView(R.id.iv_item_order_logo);
        if (bean instanceof ListProductBean) {
            ListProductBean listProductBean = (ListProductBean) bean;
            GlideUtil.load(mContext, listProductBean.getProduct_img_url(), img);
            helper.setText(R.id.tv_item_order_itemnumber, mContext.getString(R.string.item_order_itemnumber, listProductBean.getItemnumber()))
                    .setText(R.id.tv_item_order_itemname, listProductBean.getProduct_name());
        }
    }

}
