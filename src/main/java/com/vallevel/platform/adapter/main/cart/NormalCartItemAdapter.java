/*
 * Binds a flat shopping-cart list of five row kinds: warehouse headers, product headers, per-size
 * SKU rows with a quantity stepper, price subtotal rows, and grouped SKU blocks that embed their
 * own NormalHandSkuAdapter. Product rows expand and collapse from their own checkbox, while
 * checkbox, delete and warehouse-arrow taps are handed to the base adapter's child-click
 * mechanism. On SKU rows, a quantity change is first written to the bean, clamped against stock,
 * the backorder flag and a 9999 cap, then reported with the row's layout position to
 * OnAmountChangeListener. The grouped-block buttons only report a position to
 * OnHandSkuChangeListener, and none of the quantity handlers notify the adapter themselves.
 */
package com.vallevel.platform.adapter.main.cart;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.AppApplication;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.shoppingcart.CartBtnState;
import com.vallevel.platform.bean.main.shoppingcart.CartProductSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.CommonCartWarehouseBean;
import com.vallevel.platform.bean.main.shoppingcart.CommonProductBean;
import com.vallevel.platform.bean.main.shoppingcart.NormalCartHandSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.ProductSubtotalBean;
import com.vallevel.platform.module.main.shoppingcart.CartRulePriceHelper;
import com.vallevel.platform.module.sku.dialog.SkuEditViewInputDialog;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.widgets.AmountView;

import java.util.List;

/**
 * Multi-type adapter: each entity's item type selects one of the layouts registered in the
 * constructor, and convert casts the entity to the bean class that matches that type.
 */
public class NormalCartItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item-type keys paired with layouts in the constructor; NormalCartItemDecoration also reads
     * TYPE_WARE_HOUSE and TYPE_ITEM_NUMBER to choose its spacing.
     */
    public final static int TYPE_WARE_HOUSE = 0;
    public final static int TYPE_ITEM_NUMBER = 1;
    public final static int TYPE_SKU = 2;
    public final static int TYPE_PRICE = 3;
    public final static int TYPE_HAND_SKU = 4;//激光码

    /**
     * Optional; when null, stepper and dialog edits still change the bean's count but nobody is
     * told.
     */
    private OnAmountChangeListener mListener;

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    public NormalCartItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_WARE_HOUSE, R.layout.item_common_cart_ware_house);
        addItemType(TYPE_ITEM_NUMBER, R.layout.item_cart_product);
        addItemType(TYPE_SKU, R.layout.item_cart_sku);
        addItemType(TYPE_PRICE, R.layout.item_cart_price);
        addItemType(TYPE_HAND_SKU, R.layout.item_normal_cart_hands_sku);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // Dispatches on the view type of the holder, so a row whose entity class does not match
        // its type fails at the cast.
        switch (helper.getItemViewType()) {
            case TYPE_WARE_HOUSE:
                final CommonCartWarehouseBean cartWarehouseBean = (CommonCartWarehouseBean) item;

                // The checkbox is disabled, not hidden, when the warehouse is not valid;
                // setGone(true) shows the distribute badge.
                helper.setText(R.id.tv_warehouse, mContext.getString(R.string.tk_normal_cart_warehouse_name
                        , cartWarehouseBean.getWarehouse_name()
                        , String.valueOf(cartWarehouseBean.getWarehouse_count())))
                        .setChecked(R.id.checkbox_ware_house, cartWarehouseBean.isChecked())
                        .setEnabled(R.id.checkbox_ware_house, cartWarehouseBean.isIs_vaild())
                        .setText(R.id.tv_station_name, cartWarehouseBean.getStationed_company_name())
                        .setGone(R.id.tvIsDistribute, cartWarehouseBean.isDistribute());

                CheckBox ivArrowButton = helper.getView(R.id.iv_arrowIcon);
                // The arrow is a CheckBox whose checked state means collapsed, so it is the
                // inverse of isExpanded.
                ivArrowButton.setChecked(!cartWarehouseBean.isExpanded());

                // Collapsed headers get a solid grey background and expanded ones are transparent.
                if (cartWarehouseBean.isExpanded()) {
                    //展开
                    helper.setBackgroundColor(R.id.rlWareHouseParent, ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    //收起
                    helper.setBackgroundColor(R.id.rlWareHouseParent, Color.parseColor("#ffe5e5e5"));
                }

                // Arrow and checkbox taps are only forwarded to the child-click listener;
                // expansion and selection are handled by whoever listens there.
                helper.addOnClickListener(R.id.iv_arrowIcon)
                        .addOnClickListener(R.id.checkbox_ware_house);
                break;
            case TYPE_ITEM_NUMBER:
                final CommonProductBean commonProductBean = (CommonProductBean) item;
                ImageView ivImage = helper.getView(R.id.iv_image);
                TextView tvInsufficient = helper.getView(R.id.tv_insufficient);
                final CheckBox item_checkbox = helper.getView(R.id.checkbox_product);
                GlideUtil.load(AppApplication.getInstance(), commonProductBean.getProduct_img_url(), ivImage);

                helper.setText(com.vallevel.ui.R.id.tvProductName, commonProductBean.getProduct_name())
                        .setText(com.totopi.platform.R.id.tvProductItemNumber, commonProductBean.getProduct_itemnumber())
                        .setGone(R.id.tv_expire, commonProductBean.getValid_flag() == 0);
                CheckBox chkCartProduct = helper.getView(R.id.chkCartProduct);
                // The CheckBox has already toggled when onClick runs, so checked means the row was
                // expanded and now collapses. Reading the layout position at click time keeps this
                // right after rows above were inserted or removed.
                chkCartProduct.setOnClickListener(v -> {
                    if (chkCartProduct.isChecked()) {
                        collapse(helper.getLayoutPosition());
                    } else {
                        expand(helper.getLayoutPosition());
                    }
                });
                // Set after the listener is attached; setChecked does not fire OnClickListener, so
                // binding does not expand or collapse anything.
                chkCartProduct.setChecked(!commonProductBean.isExpanded());

                // Invalid products cannot be selected, and the notice is shown only for activity
                // types 2 and 5, each filling its own label into the same string resource.
                if (commonProductBean.getValid_flag() == 0) {
                    item_checkbox.setEnabled(false);
                    item_checkbox.setChecked(false);
                    if (commonProductBean.getActivity_type() == 2) {
                        tvInsufficient.setVisibility(View.VISIBLE);
                        tvInsufficient.setText(getRecyclerView().getResources().getString(R.string.confirm_order_taking_part_activity, "订货会"));
                    } else if (commonProductBean.getActivity_type() == 5) {
                        tvInsufficient.setVisibility(View.VISIBLE);
                        tvInsufficient.setText(getRecyclerView().getResources().getString(R.string.confirm_order_taking_part_activity, "清尾"));
                    } else {
                        tvInsufficient.setVisibility(View.GONE);
                    }

                } else {
                    item_checkbox.setEnabled(true);
                    item_checkbox.setChecked(commonProductBean.isChecked());
                    tvInsufficient.setVisibility(View.GONE);
                }

                // Repeats the checked value from the branch above in one expression: checked only
                // when the product is valid and its bean is checked.
                helper.setChecked(R.id.checkbox_product, commonProductBean.getValid_flag() != 0 && commonProductBean.isChecked())
                        .addOnClickListener(R.id.checkbox_product)
                        .addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.rl_product_name);

                break;
            case TYPE_SKU:

                final CartProductSkuBean sizeListBean = (CartProductSkuBean) item;

                helper.setText(R.id.tv_color_name, sizeListBean.getProduct_color() + "/")
                        .setText(R.id.tv_number, sizeListBean.getProduct_size())
                        .setText(R.id.tv_inventory, String.valueOf(sizeListBean.getProduct_total_count()))
                        .setVisible(R.id.tv_expire, sizeListBean.getValid_flag() == 0);

                // Invalid SKUs show no price and hide the whole price row.
                if (sizeListBean.getValid_flag() == 0) {
                    helper.setText(R.id.tv_price, "")
                            .setGone(R.id.llPriceParent, false);
                } else {
                    helper.setText(R.id.tv_price, mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(String.valueOf(sizeListBean.getProduct_prize_sale()))))
                            .setGone(R.id.llPriceParent, true);

                }

                final AmountView amountView = helper.getView(R.id.amount_view);
                final Button btnDecrease = amountView.findViewById(R.id.btnDecrease);
                final Button btnIncrease = amountView.findViewById(R.id.btnIncrease);
                final EditText etAmount = amountView.findViewById(R.id.etAmount);
                TextView tvExpire = helper.getView(R.id.tv_expire);
                final TextView tv_stock_count = helper.getView(R.id.tv_stock_count);
                LinearLayout ll_under_stock = helper.getView(R.id.ll_under_stock);
                CheckBox checkbox_collect = helper.getView(R.id.checkbox_collect);

                helper.addOnClickListener(R.id.tv_delete_sku)
                        .addOnClickListener(R.id.checkbox_collect);

                // Every bind overwrites these tags with the current SKU id, so a recycled row
                // never keeps the id of the SKU it showed before, and handlers given only the view
                // can find the SKU.
                amountView.setTag(R.id.cart_amount_view_id, sizeListBean.getId());
                btnDecrease.setTag(R.id.cart_amount_remove_id, sizeListBean.getId());
                btnIncrease.setTag(R.id.cart_amount_add_id, sizeListBean.getId());
                etAmount.setTag(R.id.cart_amount_count_id, sizeListBean.getId());
                etAmount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                tvExpire.setTag(R.id.cart_expire_id, sizeListBean.getId());
                tv_stock_count.setTag(R.id.cart_stock_count_id, sizeListBean.getId());
                ll_under_stock.setTag(R.id.cart_ll_under_stock, sizeListBean.getId());

                // 9999 is the hard upper limit for any quantity; the backorder branches below and
                // the increase handler test against the same number.
                amountView.setGoods_storage(9999);
                amountView.setAmountEdtCount(sizeListBean.getCount());

                // Invalid SKUs lock every quantity control, yet still show the under-stock row
                // when stock is below the displayed count.
                if (sizeListBean.getValid_flag() == 0) {
                    checkbox_collect.setEnabled(false);
                    checkbox_collect.setChecked(false);
                    btnDecrease.setEnabled(false);
                    btnIncrease.setEnabled(false);
                    etAmount.setEnabled(false);
                    amountView.setEnabled(false);

                    if (sizeListBean.getProduct_total_count() < amountView.getAmountEdtCount()) {
                        ll_under_stock.setVisibility(View.VISIBLE);
                    } else {
                        ll_under_stock.setVisibility(View.GONE);
                    }

                } else {
                    amountView.setEnabled(true);
                    checkbox_collect.setEnabled(true);
                    checkbox_collect.setChecked(sizeListBean.isChecked());
                    etAmount.setEnabled(true);

                    // Backorderable SKUs may exceed stock, so only 1 and 9999 bound the stepper; a
                    // count of 0 or less is raised to 1 here. Example: count 1 turns decrease off;
                    // count 9999 turns increase off.
                    if (sizeListBean.getIs_outstock() == 1) {//可缺货

                        if (amountView.getAmountEdtCount() <= 1) {

                            amountView.setAmountEdtCount(1);

                            btnDecrease.setEnabled(false);
                        } else if (amountView.getAmountEdtCount() == 9999) {

                            btnIncrease.setEnabled(false);
                        } else {

                            btnDecrease.setEnabled(true);
                        }
                        // Recomputed after the branch so increase is on for any count below 9999,
                        // including the count-1 case that never set it.
                        btnIncrease.setEnabled(amountView.getAmountEdtCount() < 9999);

                    } else {

                        //等于1
                        if (amountView.getAmountEdtCount() <= 1 && amountView.getAmountEdtCount() == sizeListBean.getProduct_total_count()) {

                            amountView.setAmountEdtCount(1);

                            btnDecrease.setEnabled(false);
                            btnIncrease.setEnabled(false);
                            etAmount.setEnabled(false);

                        } else if (amountView.getAmountEdtCount() <= 1 && sizeListBean.getProduct_total_count() > 1) {

                            btnDecrease.setEnabled(false);
                            btnIncrease.setEnabled(true);

                        } else if (amountView.getAmountEdtCount() > 1 && amountView.getAmountEdtCount() == sizeListBean.getProduct_total_count()) {

                            btnIncrease.setEnabled(false);
                            btnDecrease.setEnabled(true);

                        } else if (amountView.getAmountEdtCount() > sizeListBean.getProduct_total_count()  && amountView.getAmountEdtCount() < 9999) {
                            btnIncrease.setEnabled(false);
                            btnDecrease.setEnabled(true);
                            amountView.setEnabled(false);

                        } else if (amountView.getAmountEdtCount() == 9999) {
                            btnIncrease.setEnabled(false);
                            btnDecrease.setEnabled(true);

                        } else {

                            btnIncrease.setEnabled(true);
                            btnDecrease.setEnabled(true);
                        }
                    }

                    // Only valid rows get the shortage rows recalculated; invalid rows keep the
                    // under-stock visibility set above.
                    setGone(helper, sizeListBean, amountView);
                }

                // The handler captures this bind's bean, and each bind replaces it, so a recycled
                // row always edits its current SKU.
                btnDecrease.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = sizeListBean.getCount();
                        // A count at or below 1 is pinned to 1 instead of going lower.
                        if (sizeListBean.getCount() <= 1) {

                            sizeListBean.setCount(1);
                        } else {

                            // Above stock, a backorderable SKU steps down by one, while a
                            // stock-limited SKU drops straight to its stock, or to 1 when stock is
                            // 0. Example: count 7, stock 5 gives 6 with backorder and 5 without.
                            if (sizeListBean.getCount() > sizeListBean.getProduct_total_count()) {

                                if (sizeListBean.getIs_outstock() == 1) {

                                    count = count - 1;
                                    sizeListBean.setCount(count);
                                } else {
                                    if (sizeListBean.getProduct_total_count() > 0) {

                                        count = sizeListBean.getProduct_total_count();
                                        sizeListBean.setCount(count);
                                    } else {
                                        count = 1;
                                        sizeListBean.setCount(count);
                                    }

                                }
                            } else {

                                count = count - 1;
                                sizeListBean.setCount(count);
                            }
                        }
                        // Any stepper change also selects the SKU, before the listener is told.
                        sizeListBean.setChecked(true);
                        if (mListener != null) {
                            mListener.onAmountChange(btnDecrease, count, helper.getLayoutPosition());
                        }

                    }
                });


                btnIncrease.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The backorder bound is checked on the AmountView's displayed count,
                        // while the step itself is taken from the bean's count.
                        int count = sizeListBean.getCount();
                        if (sizeListBean.getIs_outstock() == 1) {

                            if (amountView.getAmountEdtCount() > 0 && amountView.getAmountEdtCount() < 9999) {

                                count = count + 1;
                                sizeListBean.setCount(count);
                                btnIncrease.setEnabled(true);

                            } else {
                                sizeListBean.setCount(9999);
                                btnIncrease.setEnabled(false);
                            }
                        } else {

                            // Stock-limited SKUs stop at stock: count 4 with stock 5 becomes 5,
                            // and count 5 stays at 5.
                            if (sizeListBean.getCount() < sizeListBean.getProduct_total_count()) {
                                count = count + 1;
                                sizeListBean.setCount(count);
                            } else {
                                sizeListBean.setCount(sizeListBean.getProduct_total_count());
                            }
                        }

                        sizeListBean.setChecked(true);
                        if (mListener != null) {
                            mListener.onAmountChange(btnIncrease, count, helper.getLayoutPosition());
                        }

                    }
                });

                // Making the field unfocusable stops the soft keyboard, so a tap reaches the click
                // listener and opens the input dialog instead.
                amountView.getAmoutEdt().setFocusable(false);
                amountView.getAmoutEdt().setFocusableInTouchMode(false);
                amountView.getAmoutEdt().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets a fresh EditText seeded with the current text, so typing
                        // there does not touch the row's field until the callback runs.
                        EditText editText = new EditText(mContext);
                        editText.setText(amountView.getAmoutEdt().getText());
                        SkuEditViewInputDialog skuEditViewInputDialog = new SkuEditViewInputDialog(mContext, editText);
                        skuEditViewInputDialog.show();
                        skuEditViewInputDialog.setOnEditBackListener(new SkuEditViewInputDialog.OnEditBackListener() {
                            @Override
                            public void onEditTextBack(int mText) {

                                // An unchanged value is ignored. Otherwise values below 1 become
                                // 1, and values above stock are kept only for backorderable SKUs.
                                // Example: stock 5, entering 8 gives 8 with backorder and 5
                                // without.
                                if (mText != sizeListBean.getCount()) {
                                    int count;
                                    if (mText < 1) {
                                        count = 1;
                                    } else {
                                        if (mText > sizeListBean.getProduct_total_count()) {
                                            if (sizeListBean.getIs_outstock() == 1) {
                                                count = mText;
                                            } else {
                                                count = sizeListBean.getProduct_total_count();

                                            }
                                        } else {
                                            count = mText;
                                        }
                                    }

                                    sizeListBean.setCount(count);

                                    if (mListener != null) {
                                        mListener.onAmountChange(amountView.getAmoutEdt(), count, helper.getLayoutPosition());
                                    }
                                }

                            }
                        });


                    }
                });

                break;
            case TYPE_PRICE:
                ProductSubtotalBean productSubtotalBean = (ProductSubtotalBean) item;
                // The subtotal goes through toString before formatting, so a null subtotal throws
                // here.
                helper.setText(R.id.tv_money, mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(productSubtotalBean.getSubtotal().toString())));
                helper.setText(R.id.tv_count, String.valueOf(productSubtotalBean.getCount()));
                break;
            case TYPE_HAND_SKU:
                coverHandSkuItem(helper, item);
                break;
        }
    }

    /**
     * Shows the shortage line when the displayed count exceeds stock. Example: count 8, stock 5
     * gives 3; a backorderable SKU shows the stock-out row, a stock-limited one the under-stock
     * row, and both get the same text with the number 3. At or below stock, both rows are hidden.
     */
    private void setGone(BaseViewHolder helper, CartProductSkuBean sizeListBean, AmountView amountView) {

        int amountEdtCount = amountView.getAmountEdtCount() - sizeListBean.getProduct_total_count();
        if (amountEdtCount > 0) {
            //可缺货
            if (sizeListBean.getIs_outstock() == 1) {

                helper.setGone(R.id.ll_stock_out_count, true)
                        .setGone(R.id.ll_under_stock, false)
                        .setText(R.id.tv_stock_count, "缺" + amountEdtCount);
            } else {

                helper.setGone(R.id.ll_stock_out_count, false)
                        .setGone(R.id.ll_under_stock, true)
                        .setText(R.id.tv_stock_count, "缺" + amountEdtCount);
            }

        } else {
            helper.setGone(R.id.ll_stock_out_count, false)
                    .setGone(R.id.ll_under_stock, false);
        }

    }

    //<editor-fold desc="激光码">

    private OnHandSkuChangeListener onHandSkuChangeListener;

    public void setOnHandSkuChangeListener(OnHandSkuChangeListener onHandSkuChangeListener) {
        this.onHandSkuChangeListener = onHandSkuChangeListener;
    }

    /**
     * Binds a grouped SKU block: a label of color alone, or color plus specs when specs are not
     * blank, and a nested list of its sizes.
     */
    private void coverHandSkuItem(BaseViewHolder helper, MultiItemEntity item) {
        NormalCartHandSkuBean handSkuBean = (NormalCartHandSkuBean) item;
        if (StringUtils.isTrimEmpty(handSkuBean.getProduct_specs())) {
            helper.setText(R.id.tv_hand_sku_info, handSkuBean.getProduct_color());
        } else {
            helper.setText(R.id.tv_hand_sku_info, mContext.getString(R.string.hand_space_name, handSkuBean.getProduct_color(), handSkuBean.getProduct_specs()));
        }
        // A new inner adapter is created and bound on every bind, so the nested list always
        // reflects the current size list of the bean.
        NormalHandSkuAdapter handSkuAdapter = new NormalHandSkuAdapter(handSkuBean.getProduct_size_list());
        RecyclerView recyclerView = helper.getView(R.id.recycler_hand_sku);
        CheckBox cb_cart_hand = helper.getView(R.id.chk_cart_hand);
        handSkuAdapter.bindToRecyclerView(recyclerView);
        // Disabling nested scrolling lets the inner list scroll along with the outer cart list.
        recyclerView.setNestedScrollingEnabled(false);
        helper.addOnClickListener(R.id.tv_delete_sku_hand);
        // Unlike the other rows, this one enables its checkbox only when valid_flag equals 1, not
        // merely when it is non-zero.
        if (handSkuBean.getValid_flag() == 1) {
            cb_cart_hand.setEnabled(true);
            cb_cart_hand.setChecked(handSkuBean.isChecked());
        } else {
            cb_cart_hand.setEnabled(false);
            cb_cart_hand.setChecked(false);
        }
        helper.addOnClickListener(R.id.chk_cart_hand);
        // CartRulePriceHelper decides which of the two buttons is enabled for this block.
        CartBtnState cartBtnState = CartRulePriceHelper.getNormalCartSpaceState(handSkuBean);
        helper.getView(R.id.btn_sku_hand_decrease).setEnabled(cartBtnState.isDecreaseState());
        helper.getView(R.id.btn_sku_hand_increase).setEnabled(cartBtnState.isIncreaseState());
        // Both buttons only report the layout position; the listener must change the counts and
        // refresh the row.
        helper.getView(R.id.btn_sku_hand_decrease).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHandSkuChangeListener != null) {
                    onHandSkuChangeListener.onDecrease(helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.btn_sku_hand_increase).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHandSkuChangeListener != null) {
                    onHandSkuChangeListener.onIncrease(helper.getLayoutPosition());
                }
            }
        });

    }

    /**
     * Callbacks for the grouped-block stepper, keyed by the adapter position of the block row.
     */
    public interface OnHandSkuChangeListener {

        /**
         * 增加数量 回调
         *
         * @param position 位置
         */

        void onIncrease(int position);


        /**
         * 减少数量 回调
         *
         * @param position 位置
         */

        void onDecrease(int position);

    }
    //</editor-fold>

    @Override
    public long getItemId(int i) {
        // Item ids are simply adapter positions, so an id follows its position rather than the
        // item.
        return i;
    }

    /**
     * Called after the SKU bean's count has already been updated; view is the decrease button, the
     * increase button or the amount field, whichever caused the change.
     */
    public interface OnAmountChangeListener {

        /**
         * 数字变化 回调
         *
         * @param view   组件
         * @param amount 数字变化
         */


        void onAmountChange(View view, int amount, int position);
    }
}
