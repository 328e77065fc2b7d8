/*
 * Drives the reserve-cart list, a flat RecyclerView list of mixed rows: activity headers, products
 * that expand and collapse, colour specs, per-size quantity rows, price subtotals and hand-SKU
 * blocks. convert picks the binding by view type and casts the row to its bean. Most checkbox and
 * delete taps go to the host through the library's child-click mechanism. A quantity change in a
 * size row is written into the bean first, then reported through OnAmountChangeListener with the
 * row's layout position. Hand-SKU plus and minus only mark the spec checked and leave the change
 * itself to OnHandSkuChangeListener.
 */
package com.vallevel.platform.adapter.main.cart;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.AppApplication;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.shoppingcart.ReserveCartWareHouseBean;
import com.vallevel.platform.bean.main.shoppingcart.ReservePriceBean;
import com.vallevel.platform.bean.main.shoppingcart.ReservePriceRuleBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductItemBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductSpecsBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveSkuBean;
import com.vallevel.platform.module.main.shoppingcart.CartRulePriceHelper;
import com.vallevel.platform.module.sku.dialog.SkuEditViewInputDialog;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.FlexibleToast;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.widgets.AmountView;

import java.util.List;

public class BookingCartItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View type ids; each must match the value the row bean reports from getItemType, so that the
     * constructor's layout mapping and the casts in convert line up.
     */
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_ITEM_NUMBER = 1;//商品
    public static final int TYPE_SPECS = 2;//规格颜色
    public static final int TYPE_SKU = 3;//码数
    public static final int TYPE_PRICE = 4;//统计
    public static final int TYPE_HAND_SKU = 5;//码数

    /**
     * Both listeners are optional: every call site checks for null, so a host that sets neither
     * still gets a list that only updates its beans.
     */
    private OnAmountChangeListener mListener;
    private OnHandSkuChangeListener onHandSkuChangeListener;

    public BookingCartItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ACTIVITY, R.layout.item_reserve_cart_ware_house);
        addItemType(TYPE_ITEM_NUMBER, R.layout.item_cart_product);
        addItemType(TYPE_SPECS, R.layout.item_cart_reserve_color);
        addItemType(TYPE_SKU, R.layout.item_cart_reserve_sku);
        addItemType(TYPE_PRICE, R.layout.item_cart_price);
        addItemType(TYPE_HAND_SKU, R.layout.item_booking_cart_hands_sku);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_ACTIVITY:
                // The mask over the header only shows a hint toast; it is rebound on each bind,
                // replacing any earlier listener.
                holder.getView(R.id.ivCartMask).setOnClickListener(v -> {
                    FlexibleToast.Companion.showCustomToast(mContext, mContext.getString(R.string.reserve_cart_hint));
                });
                ReserveCartWareHouseBean reserveCartWareHouseBean = (ReserveCartWareHouseBean) item;
                CheckBox chkWarehouse = holder.getView(R.id.checkbox_ware_house);
                chkWarehouse.setChecked(reserveCartWareHouseBean.isChecked());
                // Checkbox and arrow taps are registered as child clicks, so selecting or
                // expanding an activity is handled by the host's child-click listener, not here.
                holder.setText(R.id.tv_warehouse, reserveCartWareHouseBean.getActivity_name())
                        .setText(R.id.tv_warehouse_count, mContext.getString(R.string.pre_cart_warehouse_count_title, String.valueOf(reserveCartWareHouseBean.getWarehouse_count())))
                        .addOnClickListener(R.id.checkbox_ware_house);
                CheckBox chkWare = holder.getView(R.id.iv_arrowIcon);
                // The arrow checkbox is checked while the header is collapsed; a collapsed header
                // also gets a grey background, an expanded one a transparent background.
                chkWare.setChecked(!reserveCartWareHouseBean.isExpanded());
                if (reserveCartWareHouseBean.isExpanded()) {
                    holder.setBackgroundColor(R.id.rlWareHouseParent, ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    holder.setBackgroundColor(R.id.rlWareHouseParent, Color.parseColor("#ffe5e5e5"));
                }
                holder.addOnClickListener(R.id.iv_arrowIcon);
                break;
            case TYPE_ITEM_NUMBER:
                ReserveProductItemBean product = (ReserveProductItemBean) item;
                ImageView ivImage = holder.getView(R.id.iv_image);
                GlideUtil.load(AppApplication.getInstance(), product.getProduct_img_url(), ivImage);
                holder.setText(R.id.tvProductName, product.getProduct_name())
                        .setText(R.id.tvProductItemNumber, product.getProduct_itemnumber())
                        .setGone(R.id.tv_expire, product.getValid_flag() == 0);

                holder.setChecked(R.id.checkbox_product, product.isChecked());
                // An expired product keeps its checked state shown but cannot be toggled, and it
                // shows the expire label.
                holder.getView(R.id.checkbox_product).setEnabled(product.getValid_flag() == 1);
                holder.addOnClickListener(R.id.checkbox_product)
                        .addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.rl_product_name);

                CheckBox chkCartProduct = holder.getView(R.id.chkCartProduct);
                // The checkbox is read after the click has toggled it: becoming checked collapses
                // the product's children and becoming unchecked expands them. The position used is
                // the one at click time, not at bind time.
                chkCartProduct.setOnClickListener(v -> {
                    if (chkCartProduct.isChecked()) {
                        collapse(holder.getLayoutPosition());
                    } else {
                        expand(holder.getLayoutPosition());
                    }
                });
                break;
            case TYPE_SPECS:
                ReserveProductSpecsBean reserveProductSpecsBean = (ReserveProductSpecsBean) item;
                holder.setText(R.id.tv_color_name, reserveProductSpecsBean.getProduct_color())
                        .setText(R.id.tv_model_size, reserveProductSpecsBean.getProduct_specs());
                // The order-count and order-price label is formatted even when it ends up hidden,
                // so getOrderPrice must be non-null for every spec row.
                holder.setText(R.id.tv_rule_price, mContext.getString(R.string.reserve_price,
                        String.valueOf(reserveProductSpecsBean.getOrderCount()),
                        DecimalUtil.getInstance().forDecimal(reserveProductSpecsBean.getOrderPrice().toString())));

                CheckBox chkCheck = holder.getView(R.id.checkbox_color);
                // An invalid spec row is forced unchecked, greyed out and given no click
                // registration, so it cannot be selected.
                if (reserveProductSpecsBean.getValid_flag() == 0) {
                    //如果失效后，还是有显示规则价的
                    chkCheck.setEnabled(false);
                    chkCheck.setChecked(false);
                    chkCheck.setTextColor(getRecyclerView().getResources().getColor(R.color.gray_666666));
                    holder.setGone(R.id.tv_rule_price, reserveProductSpecsBean.getSpec_price_rule() != null && reserveProductSpecsBean.getSpec_price_rule().size() > 0);
                    holder.setGone(R.id.tv_rule_price, reserveProductSpecsBean.getOrderCount() != 0);
                } else {
                    chkCheck.setEnabled(true);
                    chkCheck.setChecked(reserveProductSpecsBean.isChecked());
                    chkCheck.setTextColor(getRecyclerView().getResources().getColor(R.color.white));
                    holder.addOnClickListener(R.id.checkbox_color);
                    holder.setGone(R.id.tv_rule_price, reserveProductSpecsBean.getSpec_price_rule() != null && reserveProductSpecsBean.getSpec_price_rule().size() > 0);
                    holder.setGone(R.id.tv_rule_price, reserveProductSpecsBean.getOrderCount() != 0);
                }
                // This runs after both branches, so whenever there is an order count it alone
                // decides the label: shown unless CommonUtil reports a visitor.
                if (reserveProductSpecsBean.getOrderCount() != 0) {
                    //订单价
                    holder.setGone(R.id.tv_rule_price, !CommonUtil.getInstance().isVisitor());
                }
                break;
            case TYPE_SKU:
                ReserveSkuBean sizeListBean = (ReserveSkuBean) item;
                holder.setText(R.id.tv_number, sizeListBean.getProduct_size());
                // Same price fallback as the hand-SKU rows, here wrapped in the money string.
                if (sizeListBean.getCurrentPrice() != null) {
                    holder.setText(R.id.tv_price, mContext.getString(R.string.money_string,
                            DecimalUtil.getInstance().forDecimal(sizeListBean.getCurrentPrice().toString())));
                } else {
                    holder.setText(R.id.tv_price, mContext.getString(R.string.money_string,
                            DecimalUtil.getInstance().forDecimal(sizeListBean.getProduct_prize_sale().toString())));
                }

                AmountView amountView = holder.getView(R.id.amount_view);
                Button btnDecrease = amountView.findViewById(R.id.btnDecrease);
                Button btnIncrease = amountView.findViewById(R.id.btnIncrease);
                EditText editText = amountView.findViewById(R.id.etAmount);
                TextView tvExpire = holder.getView(R.id.tv_expire);

                // Each part of the amount control is tagged with the SKU id under its own key, so
                // code holding only the clicked view can find which SKU it belongs to.
                amountView.setTag(R.id.reserve_cart_amount_view_id, sizeListBean.getId());
                btnDecrease.setTag(R.id.reserve_cart_btn_sub_id, sizeListBean.getId());
                btnIncrease.setTag(R.id.reserve_cart_btn_add_id, sizeListBean.getId());
                editText.setTag(R.id.reserve_cart_edit_text_id, sizeListBean.getId());
                tvExpire.setTag(R.id.reserve_cart_tv_expire, sizeListBean.getId());

                // 9999 is both the storage limit given to AmountView and the ceiling the plus
                // button stops at.
                int max = 9999;
                amountView.setGoods_storage(max);
                amountView.setAmountEdtCount(sizeListBean.getCount());

                holder.addOnClickListener(R.id.btnDecrease)
                        .addOnClickListener(R.id.btnIncrease);

                // An expired row disables every part of the control and shows the expire label, so
                // its count cannot change from here.
                if (sizeListBean.getValid_flag() == 0) {
                    holder.setVisible(R.id.tv_expire, true);
                    btnDecrease.setEnabled(false);
                    btnIncrease.setEnabled(false);
                    editText.setEnabled(false);
                    amountView.setEnabled(false);
                } else {
                    editText.setEnabled(true);
                    amountView.setEnabled(true);
                    holder.setVisible(R.id.tv_expire, false);
                    // A valid row never displays less than 1. This changes only the displayed
                    // value, not the bean, and the minus button stays off at 1.
                    if (amountView.getAmountEdtCount() <= 1) {
                        amountView.setAmountEdtCount(1);
                        btnDecrease.setEnabled(false);
                    } else {
                        btnDecrease.setEnabled(true);
                    }
                    btnIncrease.setEnabled(true);
                }

                btnDecrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lowers the bean's count by one but never below 1, e.g. 3 becomes 2 and 2
                        // is reported; at 1 the count stays 1.
                        int mNum = sizeListBean.getCount();
                        if (sizeListBean.getCount() <= 1) {
                            sizeListBean.setCount(1);
                        } else {
                            mNum--;
                            sizeListBean.setCount(mNum);
                        }
                        if (mListener != null) {
                            mListener.onAmountChange(btnDecrease, mNum, holder.getLayoutPosition());
                        }
                    }
                });

                btnIncrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raises the count only while it lies between 1 and 9998, so 9999 stays
                        // 9999 and a count of 0 is not raised; the listener is called with the
                        // result either way.
                        int mNum = sizeListBean.getCount();
                        if (mNum > 0 && mNum < max) {
                            mNum++;
                        }
                        sizeListBean.setCount(mNum);
                        if (mListener != null) {
                            mListener.onAmountChange(btnIncrease, mNum, holder.getLayoutPosition());
                        }
                    }
                });

                //点击数量变更
                amountView.getAmoutEdt().setFocusable(false);
                amountView.getAmoutEdt().setFocusableInTouchMode(false);
                amountView.getAmoutEdt().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog edits a fresh EditText preloaded with the shown count, so
                        // typing there does not touch the row until the callback applies it.
                        EditText editCount = new EditText(mContext);
                        editCount.setText(amountView.getAmoutEdt().getText());
                        SkuEditViewInputDialog editDialog = new SkuEditViewInputDialog(mContext, editCount);
                        editDialog.show();
                        editDialog.setOnEditBackListener(new SkuEditViewInputDialog.OnEditBackListener() {
                            @Override
                            public void onEditTextBack(int inputCount) {
                                // Only a value different from the bean's count is applied, and
                                // anything below 1 is raised to 1, e.g. typing 0 over a count of 3
                                // stores and reports 1.
                                if (inputCount != sizeListBean.getCount()) {
                                    if (inputCount < 1) {
                                        inputCount = 1;
                                    }
                                    sizeListBean.setCount(inputCount);
                                    if (mListener != null) {
                                        mListener.onAmountChange(amountView.getAmoutEdt(), sizeListBean.getCount(), holder.getLayoutPosition());
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case TYPE_PRICE:
                ReservePriceBean productPriceBean = (ReservePriceBean) item;
                // Shows the subtotal and total count held by the price bean; getSubtotal must be
                // non-null.
                holder.setText(R.id.tv_money, mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(productPriceBean.getSubtotal().toString())));
                holder.setText(R.id.tv_count, String.valueOf(productPriceBean.getCount()));
                break;
            case TYPE_HAND_SKU:
                // Hand-SKU rows are spec beans whose sizes are shown in a nested list, bound by
                // coverHandItem.
                coverHandItem(holder, item);
                break;
            default:
                break;

        }
    }

    /**
     * item number数量改变监听事件
     */
    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    public void setOnHandSkuChangeListener(OnHandSkuChangeListener onHandSkuChangeListener) {
        this.onHandSkuChangeListener = onHandSkuChangeListener;
    }

    /**
     * Binds one hand-SKU block: a colour/spec title, a nested list of its sizes, a ladder-price
     * label and plus/minus buttons. The buttons do not change counts here; they mark the spec
     * checked and pass the row position to OnHandSkuChangeListener.
     */
    private void coverHandItem(BaseViewHolder holder, MultiItemEntity item) {
        ReserveProductSpecsBean itemBean = (ReserveProductSpecsBean) item;
        // The spec is appended after a slash only when it has non-blank text, so a blank spec
        // shows the colour alone.
        if (!StringUtils.isTrimEmpty(itemBean.getProduct_specs())) {
            holder.setText(R.id.tv_hand_sku_info, itemBean.getProduct_color() + "/" + itemBean.getProduct_specs());
        } else {
            holder.setText(R.id.tv_hand_sku_info, itemBean.getProduct_color());
        }
        RecyclerView recyclerHandSku = holder.getView(R.id.recycler_hand_sku);
        if (itemBean.getSizeList().size() > 0 && itemBean.getSizeList().get(0).getCount() > 1) {
            holder.getView(R.id.btn_sku_hand_decrease).setEnabled(true);
        } else {
            holder.getView(R.id.btn_sku_hand_decrease).setEnabled(false);
        }

        ReservePriceRuleBean reservePriceRuleBean = null;
        if (itemBean.getSpec_price_rule() != null) {
            // The ladder price is looked up from the spec's rules together with its sizes; with no
            // rules it stays null.
            reservePriceRuleBean = CartRulePriceHelper.getLadderPrice(itemBean.getSpec_price_rule(), itemBean.getSizeList());
        }
        //没有规则价就不显示
        if (reservePriceRuleBean == null || reservePriceRuleBean.getMin_count() == 0 || CommonUtil.getInstance().isVisitor()) {
            // The label is hidden when no rule applies, when the rule's minimum count is 0, or for
            // visitors; otherwise it shows that minimum count and the rule price.
            holder.setVisible(R.id.tv_rule_price, false);
        } else {
            holder.setVisible(R.id.tv_rule_price, true)
                    .setText(R.id.tv_rule_price, mContext.getString(R.string.reserve_price, String.valueOf(reservePriceRuleBean.getMin_count()),
                            DecimalUtil.getInstance().forDecimal(reservePriceRuleBean.getPrize())));
        }

        holder.addOnClickListener(R.id.chk_cart_hand)
                .addOnClickListener(R.id.tv_delete_sku_hand)
                .setChecked(R.id.chk_cart_hand, itemBean.isChecked());
        // A new child adapter is created on every bind and attached to the nested RecyclerView,
        // replacing the one set for the row's previous bean.
        BookingCartHandSkuAdapter handSkuAdapter = new BookingCartHandSkuAdapter(itemBean.getSizeList());
        handSkuAdapter.bindToRecyclerView(recyclerHandSku);
        holder.getView(R.id.btn_sku_hand_decrease).setEnabled(CartRulePriceHelper.getReserveCartSpaceState(itemBean).isDecreaseState());
        // Both buttons mark the spec checked before notifying, so a spec whose counts are changed
        // becomes selected; the position is read at click time.
        holder.getView(R.id.btn_sku_hand_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBean.setChecked(true);
                if (onHandSkuChangeListener != null) {
                    onHandSkuChangeListener.onIncrease(holder.getLayoutPosition());
                }
            }
        });
        holder.getView(R.id.btn_sku_hand_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBean.setChecked(true);
                if (onHandSkuChangeListener != null) {
                    onHandSkuChangeListener.onDecrease(holder.getLayoutPosition());
                }
            }
        });
        // An invalid spec disables its checkbox and both buttons.
        holder.getView(R.id.chk_cart_hand).setEnabled(itemBean.getValid_flag() == 1);
        holder.getView(R.id.btn_sku_hand_increase).setEnabled(itemBean.getValid_flag() == 1);
        holder.getView(R.id.btn_sku_hand_decrease).setEnabled(itemBean.getValid_flag() == 1);
        // Applied last, so the minus button ends up enabled only for a valid spec whose first size
        // has a count above 1; an empty size list also disables it.
        if (itemBean.getSizeList().size() == 0 || itemBean.getSizeList().get(0).getCount() <= 1) {
            holder.getView(R.id.btn_sku_hand_decrease).setEnabled(false);
        }
    }

    /**
     * item number数量改变监听
     */
    public interface OnAmountChangeListener {
        /**
         * amountView is the view that caused the change (a button or the count field), amount is
         * the new count and postion is the row's layout position.
         */
        void onAmountChange(View amountView
                , int amount, int postion);
    }

    /**
     * 手动sku加减
     */
    public interface OnHandSkuChangeListener {
        /**
         * Both receive the layout position of the hand-SKU row whose button was tapped.
         */
        void onIncrease(int position);

        void onDecrease(int position);
    }
}
