/*
 * Builds a bottom sheet in code that asks why an order is cancelled and hands the answer to a
 * listener. newInstance stores the order number in the arguments. setOnCancelConfirmClickListener
 * has to be called before the dialog is shown. onCreateDialog lays out a title, one radio button
 * per entry of REASONS, a remark field and a confirm button. On confirm the listener gets the
 * stored order number, the checked reason text and the remark. The dialog then closes whether or
 * not a listener is set.
 */
package com.vallevel.platform.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks why an order is cancelled (one reason and an optional remark); on confirm it hands the
 * order number, the reason and the remark to the listener.
 */
public class CancelOrderDialog extends DialogFragment {
    /**
     * Each button's id minus one is its index here, so adding or reordering entries changes which
     * text each button returns.
     */
    private static final String[] REASONS = {"不想买了", "信息填写错误，重新下单", "商品价格较贵", "其他原因"};

    public interface OnCancelConfirmClickListener {
        void onClickCallBack(String orderNumber, String reason, String remark);
    }

    private OnCancelConfirmClickListener listener;

    public static CancelOrderDialog newInstance(String orderNumber) {
        CancelOrderDialog dialog = new CancelOrderDialog();
        Bundle args = new Bundle();
        args.putString("order_number", orderNumber);
        dialog.setArguments(args);
        return dialog;
    }

    public CancelOrderDialog setOnCancelConfirmClickListener(OnCancelConfirmClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored after its screen was recreated has lost the listener, so it closes
        // instead of confirming into nothing; the user opens it again.
        if (listener == null) dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // 16 dp turned into pixels: at density 3 the padding is 48 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(requireContext());
        title.setText("请选择取消订单的原因");
        root.addView(title);
        RadioGroup group = new RadioGroup(requireContext());
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(requireContext());
            // Ids start at 1 because confirm subtracts one to get the index back: the third button
            // has id 3 and yields REASONS[2].
            button.setId(i + 1);
            button.setText(REASONS[i]);
            group.addView(button);
        }
        // Checking the first button up front keeps a reason selected, so the checked id on confirm
        // always lies between 1 and REASONS.length.
        group.check(1);
        root.addView(group);
        EditText remark = new EditText(requireContext());
        remark.setHint("补充说明（选填）");
        root.addView(remark);
        Button confirm = new Button(requireContext());
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickCallBack(requireArguments().getString("order_number"),
                        REASONS[group.getCheckedRadioButtonId() - 1], remark.getText().toString());
            }
            dismiss();
        });
        root.addView(confirm);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
