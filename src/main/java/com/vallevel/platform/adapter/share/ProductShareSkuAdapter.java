/*
 * Binds share specs as rows with an editable price, and the EditText's tag points to the spec the
 * row currently shows. Listeners are attached once per row view and read that tag. Typing writes
 * into the current spec while the field is focused; losing focus clamps the price, hides the
 * keyboard and tells the host through EditOnFocusChangeListener. The two-argument setNewData also
 * updates maxValue, the markup added to each base price to form the upper bound.
 */
package com.vallevel.platform.adapter.share;

import android.text.Editable;
import android.text.TextWatcher;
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
 * Specs with the price each is shared at, stepped with +/- (child clicks) or typed. The price is
 * kept between the spec's base price and the base price plus the highest markup when its field
 * loses focus.
 */
public class ProductShareSkuAdapter extends BaseQuickAdapter<ShareSpecsBean, BaseViewHolder> {

    /**
     * Used to hide the keyboard when a price field loses focus.
     */
    private final InputMethodManager mInputMethodManager;
    /**
     * With the default "0", the clamp pins every price to its spec's base price.
     */
    private String maxValue = "0";
    private EditOnFocusChangeListener mOnFocusChangeListener;

    public ProductShareSkuAdapter(List<ShareSpecsBean> data, InputMethodManager inputMethodManager) {
        super(R.layout.list_item_share_product_sku, data);
        mInputMethodManager = inputMethodManager;
    }

    public void setNewData(List<ShareSpecsBean> data, String maxValue) {
        // maxValue is set before the data, so the new rows clamp against the new bound.
        this.maxValue = maxValue;
        setNewData(data);
    }

    public void setOnFocusChangeListener(EditOnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareSpecsBean item) {
        final EditText editText = helper.getView(R.id.edt_share_price);
        // A null tag marks a freshly inflated view. After this block the tag is set, so a recycled
        // view skips it and keeps its listeners.
        if (editText.getTag() == null) {
            // Once per row view: each number typed sets the price of the row's current spec (the
            // tag), and leaving the field keeps that price in range.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only edits made while the field is focused are saved; text set while it is
                    // unfocused, as during binding, is ignored.
                    if (!editText.hasFocus()) return;
                    // new BigDecimal normalises the text, so "012.5" becomes "12.5". An empty
                    // field or a lone "." throws and is caught.
                    try {
                        ((ShareSpecsBean) editText.getTag()).setRealPrice(new BigDecimal(s.toString()).toString());
                    } catch (NumberFormatException e) {
                        // an unfinished number keeps the last price
                    }
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only losing focus clamps; gaining focus does nothing.
                    if (hasFocus) return;
                    ShareSpecsBean bean = (ShareSpecsBean) editText.getTag();
                    BigDecimal base = new BigDecimal(bean.getProduct_prize());
                    // The price is clamped to base through base plus maxValue. With base 100 and
                    // maxValue 20, a typed 150 becomes 120 and a typed 90 becomes 100.
                    bean.setRealPrice(new BigDecimal(bean.getRealPrice()).max(base).min(base.add(new BigDecimal(maxValue))).toString());
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (mOnFocusChangeListener != null) {
                        // The position is the spec's index in the current data, or -1 once the
                        // list has been replaced; the view passed is the field's direct parent.
                        mOnFocusChangeListener.onFocusChange((View) v.getParent(), false, getData().indexOf(bean));
                    }
                }
            });
        }
        // Set before setText, so the row's listeners already point at this spec when its text
        // changes.
        editText.setTag(item);
        helper.setText(R.id.tv_share_spec, item.getProduct_spec())
                .setText(R.id.tv_share_spec_price, item.getProduct_prize())
                .setText(R.id.edt_share_price, item.getRealPrice())
                .addOnClickListener(R.id.btn_add, R.id.btn_sub);
    }

    /**
     * The adapter calls this only on focus loss, passing false for hasFocus along with the spec's
     * position.
     */
    public interface EditOnFocusChangeListener {
        void onFocusChange(View itemView, boolean hasFocus, int position);
    }
}
