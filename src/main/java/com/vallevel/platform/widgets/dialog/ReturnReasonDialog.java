/*
 * Builds in code a bottom dialog with a title line and a column of reason lines. Title and reasons
 * are first stored in fields and copied into views whenever the views exist. Setters called before
 * onCreateDialog take effect there; setters called afterwards update the views directly.
 */
package com.vallevel.platform.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.vallevel.platform.bean.main.my.exchange.ReturnReasonBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Why a SKU of a return was refused: the SKU as title and one line per reason. Title and reasons
 * may be given before the dialog's views exist.
 */
public class ReturnReasonDialog extends DialogFragment {
    private String title = "";
    /**
     * The dialog's own list of reasons, refilled by setNewData, so later changes to the caller's
     * list do not show.
     */
    private final List<ReturnReasonBean> reasons = new ArrayList<>();
    private TextView titleView;
    private LinearLayout reasonArea;

    public static ReturnReasonDialog newInstance(ReturnSkuBean sku) {
        ReturnReasonDialog dialog = new ReturnReasonDialog();
        dialog.setTitle(sku);
        return dialog;
    }

    public ReturnReasonDialog setTitle(ReturnSkuBean sku) {
        // A null SKU gives an empty title; otherwise the color and the code number are joined by a
        // slash, so "Red" and "M01" give "Red/M01".
        title = sku == null ? "" : sku.getProduct_color() + "/" + sku.getCodenumber();
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ReturnReasonDialog setNewData(List<ReturnReasonBean> data) {
        // Clearing first makes each call replace the reasons rather than add to them. A null list
        // leaves none, and the shown area is emptied.
        reasons.clear();
        if (data != null) {
            reasons.addAll(data);
        }
        showReasons();
        return this;
    }

    private void showReasons() {
        // Before onCreateDialog there is no area yet; the stored reasons are drawn by the call
        // inside onCreateDialog.
        if (reasonArea == null) {
            return;
        }
        reasonArea.removeAllViews();
        for (ReturnReasonBean reason : reasons) {
            TextView line = new TextView(requireContext());
            line.setText(reason.getReason());
            // 8 raw pixels above and below each line, not scaled by screen density.
            line.setPadding(0, 8, 0, 8);
            reasonArea.addView(line);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(requireContext());
        titleView.setText(title);
        root.addView(titleView);
        reasonArea = new LinearLayout(requireContext());
        reasonArea.setOrientation(LinearLayout.VERTICAL);
        root.addView(reasonArea);
        showReasons();
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
