package com.vallevel.platform.adapter.share;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.share.ShareSpecsBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Specs with the price each is shared at, stepped with +/- (child clicks) or typed. A typed price
 * is kept between the spec's base price and the base price plus the highest markup when the
 * field loses focus.
 */
public class ProductShareSkuAdapter extends BaseQuickAdapter<ShareSpecsBean, BaseViewHolder> {

    private final InputMethodManager mInputMethodManager;
    private String maxValue = "0";
    private EditOnFocusChangeListener mOnFocusChangeListener;

    public ProductShareSkuAdapter(List<ShareSpecsBean> data, InputMethodManager inputMethodManager) {
        super(R.layout.list_item_share_product_sku, data);
        mInputMethodManager = inputMethodManager;
    }

    public void setNewData(List<ShareSpecsBean> data, String maxValue) {
        this.maxValue = maxValue;
        setNewData(data);
    }

    public void setOnFocusChangeListener(EditOnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShareSpecsBean item) {
        helper.setText(R.id.tv_share_spec, item.getProduct_spec())
                .setText(R.id.tv_share_spec_price, item.getProduct_prize())
                .setText(R.id.edt_share_price, item.getRealPrice())
                .addOnClickListener(R.id.btn_add, R.id.btn_sub);
        final EditText editText = helper.getView(R.id.edt_share_price);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) return;
                BigDecimal base = new BigDecimal(item.getProduct_prize());
                BigDecimal price;
                try {
                    price = new BigDecimal(editText.getText().toString());
                } catch (NumberFormatException e) {
                    price = new BigDecimal(item.getRealPrice());
                }
                price = price.max(base).min(base.add(new BigDecimal(maxValue)));
                item.setRealPrice(price.toString());
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(helper.itemView, false, helper.getAdapterPosition());
                }
            }
        });
    }

    public interface EditOnFocusChangeListener {
        void onFocusChange(View itemView, boolean hasFocus, int position);
    }
}
