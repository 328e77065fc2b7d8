/*
 * Binds a flat refund list in which product entries and SKU entries are told apart by item type.
 * The check box state of a product row lives in its RefundInfoBean. Every user toggle fires both
 * callbacks of the single listener set through setOnAmountChangeListener.
 */
package com.vallevel.platform.adapter.main.refund;

import android.widget.CheckBox;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.refund.RefundInfoBean;
import com.vallevel.platform.bean.main.my.refund.RefundSkuBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * Refund application rows: a product (type 1) with a check box, and its SKUs (type 3) below it.
 */
public class RefundAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Both methods are called on each check box toggle: the amount callback first, then the
     * all-check state callback.
     */
    public interface OnAmountChangeListener {
        void onAmoutChange();

        void onAllCheckStateChange();
    }

    private OnAmountChangeListener mListener;

    public RefundAdapter(List<MultiItemEntity> data) {
        super(data);
        // Only types 1 and 3 are registered, and convert treats every entity that is not a
        // RefundInfoBean as a RefundSkuBean.
        addItemType(1, R.layout.item_refund_apply_product);
        addItemType(3, R.layout.item_refund_apply_sku);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof RefundInfoBean) {
            RefundInfoBean info = (RefundInfoBean) item;
            helper.setText(R.id.tv_number, info.getProduct_itemnumber())
                    .setText(R.id.tv_name, info.getProduct_name());
            GlideUtil.loadRectImage(mContext, info.getProduct_imgage_url(), helper.getView(R.id.iv_image), ConvertUtils.dp2px(60));
            CheckBox checkBox = helper.getView(R.id.chk_refund_product);
            // The old listener is removed before setChecked. Otherwise restoring a recycled box
            // would fire the previous row's listener, write this row's state into that row's bean
            // and notify the host.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(info.isChecked());
            // The lambda captures this binding's bean, so a toggle writes to the row currently
            // shown; with no listener set, only the bean changes.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                info.setChecked(isChecked);
                if (mListener != null) {
                    mListener.onAmoutChange();
                    mListener.onAllCheckStateChange();
                }
            });
        } else {
            // The count gets an "x" prefix, and the unit price is formatted through the
            // money_string resource.
            RefundSkuBean sku = (RefundSkuBean) item;
            helper.setText(R.id.tv_color, sku.getProduct_color())
                    .setText(R.id.tv_size, sku.getCodenumber())
                    .setText(R.id.tv_count, "x" + sku.getRefundCount())
                    .setText(R.id.tv_price, mContext.getString(R.string.money_string, sku.getProduct_unit_price()));
        }
    }
}
