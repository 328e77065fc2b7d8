/*
 * Binds purchase SKU rows with price, stock and an AmountView stepper; the stepper's limit and
 * button states depend on the activity type, the activity state and the check flag. The starting
 * count comes from OnGetSelectCount and is replaced by a matching OnGetTagList entry. From that
 * count the row decides whether to show a shortage label and which buttons to enable. Plus and
 * minus taps go to the adapter's item-child click listener, while typed changes reach
 * OnAmountChangeListener only after the amount field has gained focus.
 */
package com.vallevel.platform.adapter.main.product;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.ProductSignalBean;
import com.vallevel.platform.bean.purchase.ProductSkuBean;
import com.vallevel.platform.widgets.AmountView;

import java.util.List;

public class ProductSkuAdapter extends BaseQuickAdapter<ProductSkuBean, BaseViewHolder> {

    private OnGetSelectCount onGetSelectCount;
    private OnGetTagList onGetTagList;
    private OnAmountChangeListener mListener;
    private int activityType;
    private String activityState;
    /**
     * This field and productTotalCount hold values from the row bound most recently. convert sets
     * them before calling setGone, which reads them.
     */
    private AmountView amountView;
    private int productTotalCount;
    /**
     * When true, the stepper limit is 9999 instead of the SKU's stock, and button states ignore
     * stock.
     */
    public boolean check;

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the flag and returns the same value.
     */
    public boolean check(boolean check) {
        this.check = check;
        return check;
    }

    /**
     * activityState is compared with equals whenever the type is 2, so both values should be set
     * before a type-2 bind.
     */
    public void setActivityType(int activityType, String activityState) {
        this.activityType = activityType;
        this.activityState = activityState;
    }

    public void setOnGetSelectCount(OnGetSelectCount onGetSelectCount) {
        this.onGetSelectCount = onGetSelectCount;
    }

    public void setOnGetTagList(OnGetTagList onGetTagList) {
        this.onGetTagList = onGetTagList;
    }

    public ProductSkuAdapter(List<ProductSkuBean> list) {
        super(R.layout.item_purchase_sku, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductSkuBean item) {
        // The price shows current_price when it is non-empty, otherwise the sale price.
        helper.setText(R.id.tv_number, item.getRootTypeId() == 290 ? item.getProduct_group_member() + "码" : item.getProduct_group_member())
                .setText(R.id.tv_growth, item.getProduct_inlong() + "mm")
                .setText(R.id.tv_price, StringUtils.isEmpty(item.getCurrent_price()) ? String.valueOf(item.getProduct_prize_sale()) : item.getCurrent_price())
                .setText(R.id.tv_inventory, String.valueOf(item.getProduct_total_count()));
        if (item.getRootTypeId() == 290 && Double.parseDouble(item.getProduct_inlong()) > 0) {
            helper.setVisible(R.id.ll_growth_background, true);
        } else {
            helper.setVisible(R.id.ll_growth_background, false);
        }
        this.amountView = helper.getView(R.id.amount_view);
        productTotalCount = item.getProduct_total_count();
        AmountView amountView = helper.getView(R.id.amount_view);
        Button btnDecrease = amountView.findViewById(R.id.btnDecrease);
        final Button btnIncrease = amountView.findViewById(R.id.btnIncrease);
        final EditText etAmount = amountView.findViewById(R.id.etAmount);
        amountView.setTag(R.id.cart_amount_view_id, item.getId());
        btnDecrease.setTag(R.id.cart_amount_remove_id, item.getId());
        btnIncrease.setTag(R.id.cart_amount_add_id, item.getId());
        etAmount.setTag(R.id.cart_amount_count_id, item.getId());
        if (item.getOrderQuantityType() == 1) {
            etAmount.setEnabled(false);
            etAmount.setBackgroundColor(getRecyclerView().getResources().getColor(R.color.yellow_fff9ec));
        } else {
            etAmount.setEnabled(true);
            etAmount.setBackgroundColor(getRecyclerView().getResources().getColor(R.color.white));
        }
        // A type-2 activity in state "going" gets the 9999 limit and hides inventory. Otherwise
        // the limit is 9999 when check is on, or the SKU's stock when it is off; in that last case
        // the shortage row starts hidden so that setGone can show it again.
        if (activityType == 2 && activityState.equals("going")) {
            amountView.setGoods_storage(9999);
            helper.setVisible(R.id.ll_inventory, false);
        } else {
            helper.setVisible(R.id.ll_inventory, true);
            if (check) {
                amountView.setGoods_storage(9999);
            } else {
                amountView.setGoods_storage(productTotalCount);
                helper.setGone(R.id.ll_stock_out_count, false);
            }
        }
        int selectSum = 0;
        if (onGetSelectCount != null) {
            selectSum = onGetSelectCount.getSelectCount(helper.getLayoutPosition(), item);
        }
        if (onGetTagList != null) {
            List<ProductSignalBean> tagList = onGetTagList.getTagList();
            // An entry that matches warehouse, colour and SKU id replaces the count, and the last
            // match wins.
            for (ProductSignalBean bean : tagList) {
                if (bean.getWare_house_id() == item.getWarehouseId()
                        && bean.getColor_id() == item.getColorId()
                        && bean.getSku_id() == item.getId()) {
                    selectSum = bean.getCurrent_count();
                }
            }
        }
        amountView.setAmountEdtCount(selectSum);
        // Must run after setAmountEdtCount, because setGone reads the stepper's count back.
        setGone(selectSum, item, helper);
        setBtnBackground(item, selectSum, btnDecrease, btnIncrease);
        // Button taps are not handled here; the library delivers them to the adapter's item-child
        // click listener along with the row position.
        helper.addOnClickListener(R.id.btnIncrease)
                .addOnClickListener(R.id.btnDecrease);
        // The amount listener is attached only when the field gains focus, so changes reach
        // mListener only after that. It then forwards the SKU id, the limit in force and the sale
        // price.
        etAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                        @Override
                        public void onAmountChange(View view, int amount) {
                            if (mListener != null) {
                                mListener.onAmountChange(amountView, amount, item.getId(), amountView.getGoods_storage(), item.getProduct_prize_sale());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the shortage row with "缺" followed by the excess over stock: a count of 12 against
     * stock 10 shows 2. A count of 3 against stock 5 gives -2 and hides the row unless the
     * stepper's count exceeds productTotalCount. A count of 0 always hides it.
     */
    private void setGone(int selectSum, ProductSkuBean item, BaseViewHolder helper) {
        if (selectSum == 0) {
            helper.setGone(R.id.ll_stock_out_count, false);
            return;
        }
        int goodsStorage = selectSum - item.getProduct_total_count();
        if (goodsStorage > 0 || amountView.getAmountEdtCount() > productTotalCount) {
            helper.setGone(R.id.ll_stock_out_count, true);
            helper.setText(R.id.tv_stock_count, "缺" + goodsStorage);
        } else {
            helper.setGone(R.id.ll_stock_out_count, false);
        }
    }

    /**
     * Root type 290, or any activity type other than 2, uses the stock-aware rules below.
     * Otherwise decrease is off at 0, and both buttons are on above 0.
     */
    private void setBtnBackground(ProductSkuBean item, int amount, Button btnDecrease, Button btnIncrease) {
        if (item.getRootTypeId() == 290 || activityType != 2) {
            if (!check) {
                if (amount > 0) {
                    // Below stock, both buttons are on. At or above stock, decrease is on and
                    // increase is off.
                    if (amount < item.getProduct_total_count()) {
                        btnDecrease.setEnabled(true);
                        btnIncrease.setEnabled(true);
                    } else {
                        if (amount >= item.getProduct_total_count()) {
                            btnDecrease.setEnabled(true);
                            btnIncrease.setEnabled(false);
                        }
                    }
                } else {
                    // With nothing picked, stock 0 disables both buttons; any other stock enables
                    // only increase, so stock 5 allows the first step up.
                    if (item.getProduct_total_count() == 0) {
                        btnDecrease.setEnabled(false);
                        btnIncrease.setEnabled(false);
                    } else {
                        btnDecrease.setEnabled(false);
                        btnIncrease.setEnabled(true);
                    }
                }
            } else {
                // With check on, stock is ignored: decrease is enabled only when the amount is
                // above 0, and increase stays on.
                if (amount > 0) {
                    btnDecrease.setEnabled(true);
                    btnIncrease.setEnabled(true);
                } else {
                    btnDecrease.setEnabled(false);
                    btnIncrease.setEnabled(true);
                }
            }
        } else {
            if (amount == 0) {
                btnDecrease.setEnabled(false);
                btnIncrease.setEnabled(true);
            } else {
                btnDecrease.setEnabled(true);
                btnIncrease.setEnabled(true);
            }
        }
    }

    /**
     * Receives the stepper, the typed amount, the SKU id, the limit in force and the sale price.
     */
    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount, long sku_id, int goods_storage, String price);
    }

    public interface OnGetSelectCount {
        int getSelectCount(int position, ProductSkuBean item);
    }

    public interface OnGetTagList {
        List<ProductSignalBean> getTagList();
    }
}
