/*
 * Lists the payment orders passed in as a Parcelable list argument and titles the dialog by how
 * many there are. It closes from its close icon or from a touch outside. There is no presenter and
 * nothing is fetched: getData and refreshView are empty, and all data comes from the arguments.
 */
package com.vallevel.platform.widgets.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.DividerLine;
import com.vallevel.platform.adapter.pay.OrderNumberAdapter;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.module.base.BaseDialogFragment;
import com.vallevel.platform.widgets.IconView;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

public class OrderNumberDialog extends BaseDialogFragment {
  private ArrayList<PayOrderBean> list;
  private OrderNumberAdapter mOrderNumberAdapter;

  public static OrderNumberDialog newInstance(List<PayOrderBean> list) {
    Bundle args = new Bundle();
    // The cast requires the caller's list to be an ArrayList; any other List type throws
    // ClassCastException here.
    args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) list);
    OrderNumberDialog dialog = new OrderNumberDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override protected void initViews() {
    list = getArguments().getParcelableArrayList("data");
    TextView title_tv = mRootView.findViewById(R.id.tv_dialog_title);
    // A missing list becomes an empty one, so the title and adapter still work.
    if (list == null) {
      list = new ArrayList<>();
    }
    // Zero or one order gets the normal-order title, and two or more get the merged-order title.
    if (list.size() <= 1) {
      title_tv.setText("普通订单");
    } else {
      title_tv.setText("合并订单");
    }
    mOrderNumberAdapter = new OrderNumberAdapter(list);
    RecyclerView recyclerView = mRootView.findViewById(R.id.rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(DividerLine.getDefaultLine());
    mOrderNumberAdapter.bindToRecyclerView(recyclerView);
    IconView close_icon = mRootView.findViewById(R.id.icv_dialog_close);
    close_icon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
  }

  @Override protected void getData() {
  }

  @Override protected void refreshView(Bundle args) {
  }

  @Override protected int attachLayoutRes() {
    return com.vallevel.platform.R.layout.fragment_dialog_order_number;
  }

  @Override protected IBasePresenter createPresenter() {
    return null;
  }

  @Override public void onStart() {
    super.onStart();
    // Window layout is handed to DialogWindowHelper in onStart, when the dialog's window exists.
    DialogWindowHelper.initWindows(getDialog().getWindow());
    getDialog().setCanceledOnTouchOutside(true);
  }
}
