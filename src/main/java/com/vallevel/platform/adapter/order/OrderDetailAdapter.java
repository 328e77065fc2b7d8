/*
 * Binds the products of an order detail screen, one row per ListProductBean. Each row shows the
 * product's image, item number, name, count and money, and below that a nested OrderSkuAdapter
 * list of its SKUs. The row's checked flag folds that list: when checked, the SKU list and table
 * header are hidden. convert only reads the flag, so flipping it is left to whoever handles the
 * registered clicks, followed by a rebind.
 */
package com.vallevel.platform.adapter.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.order.ListProductBean;
import com.vallevel.platform.bean.main.my.order.ListSkuBean;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<ListProductBean, BaseViewHolder> {

    /**
     * Stays 0 until the first bind, which sets it to 60 dp in pixels.
     */
    private int mProductImageSize = 0;

    public OrderDetailAdapter(List<ListProductBean> data) {
        super(R.layout.item_order_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListProductBean item) {
        if (mProductImageSize == 0) {
            mProductImageSize = ConvertUtils.dp2px(60);
        }
        ImageView img = helper.getView(R.id.iv_item_order_logo);
        GlideUtil.loadRectImage(mContext, item.getProduct_img_url(), img, mProductImageSize);
        helper.setText(R.id.tv_item_order_itemnumber, mContext.getString(R.string.item_order_itemnumber, item.getItemnumber()))
                .setText(R.id.tv_item_order_itemname, item.getProduct_name())
                .setText(R.id.tv_item_now_product_count, item.getProduct_count() + "件")
                .setText(R.id.tv_item_now_product_monry, mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(item.getProduct_money())));

        List<ListSkuBean> list_sku = item.getList_sku();
        // A new SKU adapter in a vertical list is bound each time, so recycled rows show this
        // product's SKUs.
        OrderSkuAdapter orderSkuAdapter = new OrderSkuAdapter(list_sku);
        RecyclerView rv_item_product = helper.getView(R.id.rv_item_product);
        rv_item_product.setLayoutManager(new LinearLayoutManager(mContext));
        orderSkuAdapter.bindToRecyclerView(rv_item_product);

        final CheckBox chkArrow = helper.getView(R.id.chk_arrow_product);
        // Clicks on the row and on the arrow go to the outer child-click listener; nothing here
        // changes isChecked.
        helper.addOnClickListener(R.id.rl_item_product_item)
                .addOnClickListener(R.id.chk_arrow_product);
        chkArrow.setChecked(item.isChecked());
        // Checked means folded: the SKU list and table header are hidden, and unchecked shows
        // both.
        if (item.isChecked()) {
            rv_item_product.setVisibility(View.GONE);
            helper.setGone(R.id.ll_table_title, false);
        } else {
            rv_item_product.setVisibility(View.VISIBLE);
            helper.setGone(R.id.ll_table_title, true);
        }
        // setVisible switches between visible and invisible, so the flag keeps its space when
        // hidden.
        helper.setVisible(R.id.tvReturnFlag, item.getIs_return()==1);

    }

    /**
     * Returns 0 if no row has been bound yet.
     */
    public int getProductImageSize() {
        return mProductImageSize;
    }
}
