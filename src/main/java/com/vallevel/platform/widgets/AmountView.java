/*
 * A horizontal count editor built in code. The minus and plus buttons step the parsed count by one
 * and write it only while it stays within 0..goods_storage. A text watcher on the field clamps
 * whatever text arrives to that range and reports the result. Button presses and setAmountEdtCount
 * only write text, so the watcher is the one place that calls the listener.
 */
package com.vallevel.platform.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.math.BigInteger;

import com.vallevel.common.text.SimpleTextWatcher;

/**
 * A count editor: "-" button, number field, "+" button. The buttons step the count within
 * 0..goods_storage; every count written into the field, by the buttons or otherwise, is kept
 * within 0..goods_storage and reported to the listener.
 */
public class AmountView extends LinearLayout {
    /**
     * Upper bound of the count; the default leaves only the lower bound of 0. A new bound applies
     * at the next text change or button press, not to the text already shown.
     */
    private int goods_storage = Integer.MAX_VALUE;
    private final Button btnDecrease;
    private final Button btnIncrease;
    private final EditText etAmount;
    private OnAmountChangeListener mListener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        btnDecrease = new Button(context);
        btnDecrease.setId(com.vallevel.platform.R.id.btnDecrease);
        btnDecrease.setText("-");
        etAmount = new EditText(context);
        etAmount.setId(com.vallevel.platform.R.id.etAmount);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setGravity(Gravity.CENTER);
        btnIncrease = new Button(context);
        btnIncrease.setId(com.vallevel.platform.R.id.btnIncrease);
        btnIncrease.setText("+");
        addView(btnDecrease);
        addView(etAmount);
        addView(btnIncrease);
        // The initial 0 is written before the watcher is attached, so it is not reported.
        setAmountEdtCount(0);
        btnDecrease.setOnClickListener(v -> change(getAmountEdtCount() - 1));
        // With the field at Integer.MAX_VALUE, +1 wraps to a negative number and change rejects
        // it.
        btnIncrease.setOnClickListener(v -> change(getAmountEdtCount() + 1));
        etAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                long typed = getTypedCount();
                // Example with goods_storage 5: typed 12 becomes 5 and is written back, which runs
                // this watcher again with 5 and reports it. Typed "-3" becomes 0. Empty text reads
                // as 0, matches, and reports 0 while the field stays empty.
                int count = (int) Math.max(0, Math.min(typed, goods_storage));
                if (count != typed) setAmountEdtCount(count); // writing the bounded count reports it
                else if (mListener != null) mListener.onAmountChange(AmountView.this, count);
            }
        });
    }

    /**
     * Parses through BigInteger and clamps to the long range, so a digit string too long for a
     * long still compares against the bound instead of falling to 0.
     */
    private long getTypedCount() {
        try {
            return new BigInteger(etAmount.getText().toString())
                    .min(BigInteger.valueOf(Long.MAX_VALUE))
                    .max(BigInteger.valueOf(Long.MIN_VALUE))
                    .longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void change(int count) {
        // Out-of-range steps are dropped rather than clamped, so the count stays put at either
        // end.
        if (count < 0 || count > goods_storage) return;
        setAmountEdtCount(count);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public int getGoods_storage() {
        return goods_storage;
    }

    public void setAmountEdtCount(int count) {
        etAmount.setText(String.valueOf(count));
    }

    public int getAmountEdtCount() {
        try {
            return Integer.parseInt(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public EditText getAmoutEdt() {
        return etAmount;
    }

    public void setAmountEdtEnable(boolean enable) {
        etAmount.setEnabled(enable);
    }

    public void setAddButtonEnable(boolean enable) {
        btnIncrease.setEnabled(enable);
    }

    public void setSubtractButtonEnable(boolean enable) {
        btnDecrease.setEnabled(enable);
    }

    public interface OnAmountChangeListener {
        void onAmountChange(android.view.View view, int amount);
    }
}
