/*
 * Shows the returned products in a bottom dialog two thirds of the screen tall. newInstance puts
 * the products into the arguments as a parcelable list. onCreateDialog reads them back into a
 * ReturnDetailProductAdapter, so the list is rebuilt from the arguments when the fragment is
 * recreated.
 */
package com.vallevel.platform.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.adapter.main.exchange.ReturnDetailProductAdapter;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;

import java.util.ArrayList;

/**
 * The products a return was applied for, each with its SKUs, in a sheet at the bottom.
 */
public class ProductDialog extends DialogFragment {

    public static ProductDialog newInstance(ArrayList<ReturnProductBean> products) {
        ProductDialog dialog = new ProductDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("products", products);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ReturnDetailProductAdapter(requireArguments().<ReturnProductBean>getParcelableArrayList("products")));
        dialog.setContentView(list);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Two thirds of the display height in pixels, using integer arithmetic: a 1920 px tall
            // display gives 1920 * 2 / 3 = 1280 px.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 2 / 3);
        }
        return dialog;
    }
}
