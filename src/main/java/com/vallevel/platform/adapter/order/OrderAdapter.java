/*
 * Binds the order list: each row shows one OrderBean with shop, warehouse, status, activity tag,
 * totals, a horizontal strip of product thumbnails and a set of action buttons. selectedArray
 * holds checkbox state keyed by row position, only for orders in state 1, and setNewData, addData
 * and setCheckedAll keep it matched to the rows. The checkbox appears only when the adapter was
 * built with isShowChecked and the order is in state 1; each click updates the array and then
 * tells the OnMergeCheckListener. Clicks on thumbnails in the nested OrderProductAdapter reach
 * this adapter's item-click listener with the order's position.
 */
package com.vallevel.platform.adapter.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.order.OrderBean;
import com.vallevel.platform.bean.main.my.order.OrderProductBean;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.TKViewHelper;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 订单adapter
 */
public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * Row position → checked flag; keys exist only for state-1 orders, and get() yields false for
     * any other key.
     */
    private SparseBooleanArray selectedArray = new SparseBooleanArray();

    private OnMergeCheckListener onMergeCheckListener;
    /**
     * Computed once at construction from the screen width; the "more" tile and the thumbnail strip
     * use it as their size.
     */
    private int productImageSize = OrderProductAdapter.getProductImageSize();

    private boolean isShowChecked = false;

    public OrderAdapter(List data) {
        super(R.layout.item_order_layout, data);
    }

    public OrderAdapter(List data, boolean isShowChecked) {
        super(R.layout.item_order_layout, data);
        this.isShowChecked = isShowChecked;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OrderBean item) {
        CheckBox chkOrder = helper.getView(R.id.chk_order);
        helper.setGone(R.id.tvIsDistribute, item.isShowDistribute());
        if (item.getOrder_state() == 1 && isShowChecked) {
            chkOrder.setVisibility(View.VISIBLE);
            // The box is reset from selectedArray on every bind, so a recycled holder doesn't
            // carry over another order's tick.
            chkOrder.setChecked(selectedArray.get(helper.getLayoutPosition()));
        } else {
            chkOrder.setVisibility(View.GONE);
        }
        chkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set on every bind, but the box can only be clicked while it is
                // visible, that is for state-1 orders.
                selectedArray.put(helper.getLayoutPosition(), ((CheckBox) view).isChecked());
                if (onMergeCheckListener != null) {
                    onMergeCheckListener.onItemCheckChangeClick((CheckBox) view, helper.getLayoutPosition());
                }
            }
        });

        helper.setText(R.id.tv_shop_name, item.getShopName());
        helper.setText(R.id.tv_warehouse, mContext.getString(R.string.text_order_warehouse, item.getWarehouse_name()));


        TextView tvCheckMoreProduct = helper.getView(R.id.tv_check_more_product);
        ViewGroup.LayoutParams imageParams = tvCheckMoreProduct.getLayoutParams();
        // The "more" tile is made a square the same size as a thumbnail, so it lines up at the end
        // of the strip.
        imageParams.width = productImageSize;
        imageParams.height = productImageSize;
        tvCheckMoreProduct.setLayoutParams(imageParams);
        helper.addOnClickListener(R.id.tv_check_more_product);

        List<OrderProductBean> productList = item.getProduct_list();

        // The nested adapter shows at most four products, so from five up the tile marks the
        // hidden ones: 5 products give 4 thumbnails plus the tile, 4 give just the 4 thumbnails.
        if (productList.size() >= 5) {
            tvCheckMoreProduct.setVisibility(View.VISIBLE);
        } else {
            tvCheckMoreProduct.setVisibility(View.GONE);
        }
        //产品
        final RecyclerView rv_item_order_product = helper.getView(R.id.rv_item_order_product);
        // convert runs on every bind of a recycled holder, so the decoration is added only once;
        // adding it each time would stack another 10 dp left gap per bind.
        if (rv_item_order_product.getItemDecorationCount() == 0) {
            rv_item_order_product.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = ConvertUtils.dp2px(10);
                }
            });
        }
        // A fresh nested adapter is bound on each bind, so the strip always shows this order's
        // products.
        OrderProductAdapter productAdapter = new OrderProductAdapter(productList);
        ViewGroup.LayoutParams itemLp = rv_item_order_product.getLayoutParams();
        itemLp.height = productImageSize;
        rv_item_order_product.setLayoutParams(itemLp);

        rv_item_order_product.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        productAdapter.bindToRecyclerView(rv_item_order_product);
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Uses the outer holder's adapter position, so a tap on any thumbnail reports the
                // order row, not the thumbnail index.
                onPrItemClick(view, helper.getAdapterPosition());
            }
        });


        // 操作按钮（订单右侧）
        OrderActionHelper.Companion companion = OrderActionHelper.Companion;
        // These are view ids: each is hidden and given a click listener, so every button is wired
        // even if this order doesn't show it.
        int[] actions = companion.getSAvailableActions();
        // 先隐藏该行所有按钮，并添加点击事件
        for (int action : actions) {
            helper.setGone(action, false);
            helper.addOnClickListener(action);
        }

        Context context = helper.itemView.getContext();
        OrderActionHelper orderActionHelper = new OrderActionHelper(item);
        List<OrderActionHelper.ActionItem> actionList = orderActionHelper.buildActions(context);
        // With more than three actions only the mustShow ones are kept, plus a "more" entry; for
        // example 5 actions with 1 mustShow leave that one and "more".
        if (actionList.size() > 3) {
            Iterator<OrderActionHelper.ActionItem> iterator = actionList.iterator();
            while (iterator.hasNext()) {
                OrderActionHelper.ActionItem action = iterator.next();
                if (!action.mustShow()) {
                    iterator.remove();
                }
            }
            actionList.add(new OrderActionHelper.ActionItem(R.id.order_action_more, context.getString(R.string.text_more_actions)));
        }
        for (OrderActionHelper.ActionItem action : actionList) {
            // Only the ids in the final list are shown; the loop above hid the others.
            helper.setGone(action.getActionId(), true);
        }

        // 商品总数
        helper.setText(R.id.tv_item_order_total_number, mContext.getString(R.string.item_order_total, String.valueOf(item.getProduct_count())));

        if (item.getOrder_state() == 1){
            // State-1 orders replace the total-count text with the pay-total wording.
            helper.setText(R.id.tv_item_order_total_number, mContext.getString(R.string.item_order_pay_total, String.valueOf(item.getProduct_count())));
        }

        //订单状态颜色支持
        String order_state_color = item.getOrder_state_color();
         // The server colour wins when it parses; an empty, null or unparseable value falls back
         // to the colour picked from the state code.
         if ( null != order_state_color && !TextUtils.isEmpty(order_state_color) ) {
             try {
                 helper.setTextColor(R.id.tv_item_order_state, Color.parseColor(order_state_color));
             } catch (Exception e) {
                 e.printStackTrace();
                 //状态5、6灰色，其他主题色
                 if ( item.getOrder_state() == 5 ) {
                     helper.setTextColor(R.id.tv_item_order_state, ContextCompat.getColor(mContext, R.color.color333));
                 } else if ( item.getOrder_state() == 6 ) {
                     helper.setTextColor(R.id.tv_item_order_state, ContextCompat.getColor(mContext, R.color.color888));
                 } else {
                     helper.setTextColor(R.id.tv_item_order_state, ContextCompat.getColor(mContext, R.color.active_color));
                 }
             }
         } else {
             //状态5、6灰色，其他主题色
             if ( item.getOrder_state() == 5 ) {
                 helper.setTextColor(R.id.tv_item_order_state, ContextCompat.getColor(mContext, R.color.color333));
             } else if ( item.getOrder_state() == 6 ) {
                 helper.setTextColor(R.id.tv_item_order_state, ContextCompat.getColor(mContext, R.color.color888));
             } else {
                 helper.setTextColor(R.id.tv_item_order_state, ContextCompat.getColor(mContext, R.color.active_color));
             }
         }
         //活动标签
        TextView text_item_order_type = helper.getView(R.id.tv_item_order_type);
        String activity_type_name = item.getActivity_type_name();
        if ( !(null == activity_type_name || TextUtils.isEmpty(activity_type_name))) {
            text_item_order_type.setText(activity_type_name);
            text_item_order_type.setVisibility(View.VISIBLE);
            try {
                String color = item.getActivity_type_color();
                // A null or unparseable colour is caught here, and the tag then keeps whatever
                // background it already had.
                text_item_order_type.setBackground(TKViewHelper.INSTANCE.createGradientDrawableShape(Color.parseColor(color), ConvertUtils.dp2px(2)));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            text_item_order_type.setVisibility(View.GONE);
        }

        // The shipping line adds the df and logistics amounts as BigDecimal and then formats the
        // sum; for example 5 and 12.5 give 17.5 before forDecimal.
        helper.setText(R.id.tv_item_order_state, item.getOrder_state_name())
                .setText(R.id.tv_item_order_logistics, mContext.getString(R.string.item_order_log, DecimalUtil.getInstance().forDecimal(new BigDecimal(item.getDf_money()).add(new BigDecimal(item.getLogistics_money())).toString())));

        item.getIs_pre_order_create();
        String total_money = item.getTotal_money();

        helper.setText(R.id.tv_item_order_price, mContext.getString(R.string.item_order_price, DecimalUtil.getInstance().forDecimal(total_money)));
    }

    /**
     * Reuses this adapter's item-click listener so nested thumbnail taps look like taps on the
     * order row.
     */
    private void onPrItemClick(View view, int position) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(OrderAdapter.this, view, position);
        }
    }

    @Override
    public void setNewData(List<OrderBean> data) {
        // A null or empty list leaves the old selection keys in place; any other list rebuilds
        // them before the rows are redrawn.
        if (data != null && data.size() > 0) {
            initSelectedData(data);
        }
        super.setNewData(data);
    }

    private void initSelectedData(List<OrderBean> data) {
        // Cleared first so keys from the previous list can't mark rows of the new one.
        selectedArray.clear();
        // Keys are the row positions of state-1 orders, and each is set to unchecked.
        int pos = 0;
        for (OrderBean orderBean : data) {
            if (orderBean.getOrder_state() == 1) {
                selectedArray.put(pos, false);
            }
            pos++;
        }
    }

    @Override
    public void addData(@NonNull Collection<? extends OrderBean> newData) {
        // Keys start at the current data size so they match the rows being appended; this must run
        // before super.addData, which would grow that size.
        if (newData.size() > 0) {
            int pos = getData().size();
            for (OrderBean orderBean : newData) {
                if (orderBean.getOrder_state() == 1) {
                    selectedArray.put(pos, false);
                }
                pos++;
            }
        }
        super.addData(newData);
    }

    public void setCheckedAll(boolean isChecked) {
        // Sets every existing key, then redraws every row.
        for (int i = 0; i < selectedArray.size(); i++) {
            // Only keys created for state-1 orders exist, so other orders are never marked.
            selectedArray.put(selectedArray.keyAt(i), isChecked);
        }
        notifyDataSetChanged();
    }


    /**
     * Called after selectedArray has been updated, with the clicked box and its row position.
     */
    public interface OnMergeCheckListener {
        void onItemCheckChangeClick(CheckBox view, int position);
    }

    public void setOnMergeCheckListener(OnMergeCheckListener onMergeCheckListener) {
        this.onMergeCheckListener = onMergeCheckListener;
    }
}
