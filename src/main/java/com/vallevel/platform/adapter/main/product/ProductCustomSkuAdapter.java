/*
 * Binds one quantity row per SKU for a custom order: size, length, price and an AmountView
 * stepper. The starting count comes from OnGetSelectCount, then from a matching entry in the
 * OnGetTagList list if there is one. Typed changes go to OnAmountChangeListener with the row's
 * position. The plus and minus buttons change the count themselves and, for fixed-quantity SKUs,
 * post a one-step event on RxBus whose type depends on customType.
 */
package com.vallevel.platform.adapter.main.product;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.ProductSignalBean;
import com.vallevel.platform.bean.purchase.ProductSkuBean;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.BrandAllHandSkuEvent;
import com.vallevel.platform.utils.rx.event.CommonAllHandSkuEvent;
import com.vallevel.platform.widgets.AmountView;

import java.util.List;

public class ProductCustomSkuAdapter extends BaseQuickAdapter<ProductSkuBean, BaseViewHolder> {

    private OnGetSelectCount onGetSelectCount;

    private OnGetTagList onGetTagList;

    private OnAmountChangeListener mListener;

    /**
     * Selects the RxBus event type: 0 posts CommonAllHandSkuEvent and any other value posts
     * BrandAllHandSkuEvent. It stays 0 until setCustomType is called.
     */
    private int customType;

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setOnGetSelectCount(OnGetSelectCount onGetSelectCount) {
        this.onGetSelectCount = onGetSelectCount;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    public void setOnGetTagList(OnGetTagList onGetTagList) {
        this.onGetTagList = onGetTagList;
    }

    public ProductCustomSkuAdapter(List<ProductSkuBean> list) {
        super(R.layout.item_purchase_custom_sku, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductSkuBean item) {
        // Root type 290 shows the size with a "码" suffix, and other types show it bare; the length
        // always gets "mm".
        helper.setText(R.id.tv_number, item.getRootTypeId() == 290 ? item.getProduct_group_member() + "码" : item.getProduct_group_member())
                .setText(R.id.tv_growth, item.getProduct_inlong() + "mm")
                .setText(R.id.tv_price, String.valueOf(item.getProduct_prize_sale()));
        // The length background shows only for root type 290 with a length above zero.
        // getProduct_inlong must parse as a number here, or parseDouble throws.
        if (item.getRootTypeId() == 290 && Double.parseDouble(item.getProduct_inlong()) > 0) {
            helper.setVisible(R.id.ll_growth_background, true);
        } else {
            helper.setVisible(R.id.ll_growth_background, false);
        }
        AmountView amountView = helper.getView(R.id.amount_view);
        Button btnDecrease = amountView.findViewById(R.id.btnDecrease);
        Button btnIncrease = amountView.findViewById(R.id.btnIncrease);
        EditText etAmount = amountView.findViewById(R.id.etAmount);
        // Each part of the stepper is tagged with the SKU id under its own key, so the SKU can be
        // read back from whichever view an event comes from.
        amountView.setTag(R.id.cart_amount_view_id, item.getId());
        btnDecrease.setTag(R.id.cart_amount_remove_id, item.getId());
        btnIncrease.setTag(R.id.cart_amount_add_id, item.getId());
        etAmount.setTag(R.id.cart_amount_count_id, item.getId());
        // Order quantity type 1 blocks typing and shades the field yellow, so the buttons still
        // step the count but it cannot be typed.
        if (item.getOrderQuantityType() == 1) {
            etAmount.setEnabled(false);
            etAmount.setBackgroundColor(getRecyclerView().getResources().getColor(R.color.yellow_fff9ec));
        } else {
            etAmount.setEnabled(true);
            etAmount.setBackgroundColor(getRecyclerView().getResources().getColor(R.color.white));
        }
        // The stock limit handed to AmountView is fixed at 9999 here, whatever the SKU's stock.
        amountView.setGoods_storage(9999);
        int selectSum = 0;
        if (onGetSelectCount != null) {
            selectSum = onGetSelectCount.getSelectCount(helper.getAdapterPosition(), item);
        }
        // A tag entry that matches warehouse, colour and SKU id overrides the callback's count.
        // With several matches the last one wins; for example, counts 2 then 4 give 4.
        if (onGetTagList != null) {
            List<ProductSignalBean> tagList = onGetTagList.getTagList();
            for (ProductSignalBean bean : tagList) {
                if (bean.getWare_house_id() == item.getWarehouseId()
                        && bean.getColor_id() == item.getColorId()
                        && bean.getSku_id() == item.getId()) {
                    selectSum = bean.getCurrent_count();
                }
            }
        }
        amountView.setAmountEdtCount(selectSum);
        // A new listener is set on every bind so a recycled stepper reports for its current row;
        // the position is read when the event fires.
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(final View view, int amount) {
                if (mListener != null) {
                    mListener.onAmountChange(view, amount, helper.getLayoutPosition());
                }
            }
        });
        // Decrease does nothing at 0, so this button never takes the count below zero. For
        // fixed-quantity SKUs, each step also posts -1.
        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount = amountView.getAmountEdtCount();
                if (amount > 0) {
                    amount--;
                    amountView.setAmountEdtCount(amount);
                    if (item.getOrderQuantityType() == 1) {
                        if (customType == 0) {
                            RxBus.getIntanceBus().post(new CommonAllHandSkuEvent(-1));
                        } else {
                            RxBus.getIntanceBus().post(new BrandAllHandSkuEvent(-1));
                        }
                    }
                }
            }
        });
        // Increase always adds one here and, for fixed-quantity SKUs, posts +1 on the same bus as
        // decrease.
        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount = amountView.getAmountEdtCount();
                amount++;
                amountView.setAmountEdtCount(amount);
                if (item.getOrderQuantityType() == 1) {
                    if (customType == 0) {
                        RxBus.getIntanceBus().post(new CommonAllHandSkuEvent(1));
                    } else {
                        RxBus.getIntanceBus().post(new BrandAllHandSkuEvent(1));
                    }
                }
            }
        });
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount, int position);
    }

    /**
     * Returns the starting count for a row; a matching tag entry replaces this value.
     */
    public interface OnGetSelectCount {
        int getSelectCount(int position, ProductSkuBean item);
    }

    /**
     * Searched on every bind when it is set, so it must return a list rather than null.
     */
    public interface OnGetTagList {
        List<ProductSignalBean> getTagList();
    }
}
