/*
 * Connects ExchangeDetailActivity's return-detail layout to the activity. The constructor assigns
 * forty-one view fields on the target and puts debouncing click listeners on nine views that call
 * its handler methods. Every lookup is required, so a layout missing any of these ids makes
 * construction fail instead of leaving a null field. unbind reverses this exactly once: it drops
 * the target, nulls every assigned field and detaches each listener, and a second call throws
 * IllegalStateException.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.widgets.MeasureViewPage;

public class ExchangeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as the flag that tells whether
   * bindings were already cleared.
   */
  private ExchangeDetailActivity target;

  /**
   * Views that carry a click listener are kept here rather than on the target, because unbind
   * needs them to detach each listener.
   */
  private View tvAddLogisticsNumberView;
  private View tvOpenCustomServiceView;
  private View btnReturnCancelView;
  private View tvRequestReturnApplyView;
  private View tvReturnCheckBalanceView;
  private View btnViewBalanceView;
  private View tvReturnCheckLogisticsView;
  private View tvOpenApplyListView;
  private View btnConfirmEditView;

  /**
   * Searches from the window's decor view, so the activity's content must be in place before
   * binding.
   */
  public ExchangeDetailActivity_ViewBinding(ExchangeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Works with any root view; fields are assigned in order, and a missing id throws at that point,
   * leaving the earlier fields already set on the target.
   */
  public ExchangeDetailActivity_ViewBinding(ExchangeDetailActivity target, View source) {
    this.target = target;

    // Reused for each click view in turn; each lookup result is copied into its own field before
    // the next lookup overwrites it.
    View view;
    // findRequiredView returns a plain View; findRequiredViewAsType also casts and fails if the
    // widget type differs. The quoted text names the field in that failure's message.
    target.llReturnDetailAddressView = Utils.findRequiredView(source, R.id.llReturnDetailAddressView, "field 'llReturnDetailAddressView'");
    target.lineRv = Utils.findRequiredViewAsType(source, R.id.rv_line, "field 'lineRv'", RecyclerView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.tv_order_state_type, "field 'stateTv'", TextView.class);
    target.returnTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_return_type, "field 'returnTypeTv'", TextView.class);
    target.createDateTv = Utils.findRequiredViewAsType(source, R.id.tv_return_create_date, "field 'createDateTv'", TextView.class);
    // This id is taken from the fully qualified R class rather than the imported R, and it must
    // still match a view in this layout or construction fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.cannotRoot = Utils.findRequiredViewAsType(source, R.id.ll_cannot_root, "field 'cannotRoot'", LinearLayout.class);
    target.cannotParentRoot = Utils.findRequiredViewAsType(source, R.id.llCannotParentView, "field 'cannotParentRoot'", LinearLayout.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.ll_state_message_layout, "field 'messageLayout'", LinearLayout.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.tv_state_message, "field 'messageTv'", TextView.class);
    target.alertTv = Utils.findRequiredViewAsType(source, R.id.tv_state_alert, "field 'alertTv'", TextView.class);
    target.returnBackAddressLAyout = Utils.findRequiredViewAsType(source, R.id.ll_return_back_address, "field 'returnBackAddressLAyout'", LinearLayout.class);
    target.logisticsRemarkEdt = Utils.findRequiredViewAsType(source, R.id.edt_logistics_remark, "field 'logisticsRemarkEdt'", EditText.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_item, "field 'tabLayout'", TabLayout.class);
    // vp is typed as the custom MeasureViewPage, so the layout element must be that class or a
    // subclass for the cast to succeed.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", MeasureViewPage.class);
    target.cannotTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_cannot_title, "field 'cannotTitleTv'", TextView.class);
    target.returnDetailSLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_return_detail, "field 'returnDetailSLayout'", LinearLayout.class);
    target.returnProductMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_return_product_money, "field 'returnProductMoneyTv'", TextView.class);
    target.returnDebitMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_return_debit_money, "field 'returnDebitMoneyTv'", TextView.class);
    target.returnSellerMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_return_seller_freight_money, "field 'returnSellerMoneyTv'", TextView.class);
    target.returnCompensateMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_return_compensate_money, "field 'returnCompensateMoneyTv'", TextView.class);
    target.returnTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_return_total_money, "field 'returnTotalMoneyTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_return_address, "field 'addressTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_return_name, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_return_phone, "field 'phoneTv'", TextView.class);
    target.logisticsNumberLayout = Utils.findRequiredViewAsType(source, R.id.ll_logistics_layout, "field 'logisticsNumberLayout'", LinearLayout.class);
    target.logisticsRv = Utils.findRequiredViewAsType(source, R.id.log_rv, "field 'logisticsRv'", RecyclerView.class);
    target.logisticsRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_logistics_root_layout, "field 'logisticsRootLayout'", LinearLayout.class);
    target.nameAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'nameAddressTv'", TextView.class);
    target.mobileAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_back_mobile, "field 'mobileAddressTv'", TextView.class);
    target.logisticsAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_logistics_address, "field 'logisticsAddressTv'", TextView.class);
    target.logisticsCompanyTv = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'logisticsCompanyTv'", TextView.class);
    target.logisticsNumbersLayout = Utils.findRequiredViewAsType(source, R.id.ll_return_logistics_numbers, "field 'logisticsNumbersLayout'", LinearLayout.class);
    target.logsticsRemarkTv = Utils.findRequiredViewAsType(source, R.id.tv_return_logistics_remark, "field 'logsticsRemarkTv'", TextView.class);
    target.logsticsRemarkView = Utils.findRequiredView(source, R.id.llRemarkView, "field 'logsticsRemarkView'");
    target.logsticImgRv = Utils.findRequiredViewAsType(source, R.id.rv_logistics_img, "field 'logsticImgRv'", RecyclerView.class);
    // These last five are bound as plain View, so without a cast the target can use only View
    // methods on them, such as visibility.
    target.mConsLayoutLogCompany = Utils.findRequiredView(source, R.id.consLayoutLogCompany, "field 'mConsLayoutLogCompany'");
    target.llLogisticsView = Utils.findRequiredView(source, R.id.llLogisticsView, "field 'llLogisticsView'");
    target.llAfterInfoView = Utils.findRequiredView(source, R.id.llAfterInfoView, "field 'llAfterInfoView'");
    target.llLogisticsReturnInfoView = Utils.findRequiredView(source, R.id.llLogisticsReturnInfoView, "field 'llLogisticsReturnInfoView'");
    target.llLogImageView = Utils.findRequiredView(source, R.id.llLogImageView, "field 'llLogImageView'");
    // From here on, each click view gets a DebouncingOnClickListener. It ignores a click that
    // arrives before the main thread has re-enabled clicks after the previous one, which keeps
    // handlers such as cancelApply from running twice on a double tap.
    view = Utils.findRequiredView(source, R.id.tv_add_logistics_number, "method 'createNewLogistics'");
    tvAddLogisticsNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createNewLogistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenCustomService, "method 'openCustomService'");
    tvOpenCustomServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCustomService();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_cancel, "method 'cancelApply'");
    btnReturnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_request_return_apply, "method 'applyReturnLogistics'");
    tvRequestReturnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyReturnLogistics();
      }
    });
    // tvReturnCheckBalance, btnViewBalance and tvReturnCheckLogistics all route to
    // returnCheckInfo(v). Passing v is the only way that handler learns which of the three was
    // tapped.
    view = Utils.findRequiredView(source, R.id.tv_return_check_balance, "method 'returnCheckInfo'");
    tvReturnCheckBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnCheckInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_balance, "method 'returnCheckInfo'");
    btnViewBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnCheckInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_check_logistics, "method 'returnCheckInfo'");
    tvReturnCheckLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnCheckInfo(v);
      }
    });
    // Like every handler here, openProductDialog runs on the main thread, where Android delivers
    // click events, so long work inside it blocks the UI.
    view = Utils.findRequiredView(source, R.id.tv_open_apply_list, "method 'openProductDialog'");
    tvOpenApplyListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProductDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_edit, "method 'editOrder'");
    btnConfirmEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editOrder();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing this.target, so the field nulling below can
    // still reach the activity.
    ExchangeDetailActivity target = this.target;
    // The first call leaves this.target null, so a repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every assigned field drops the activity's references to the views so they can be
    // collected. It also makes any later use fail fast with a NullPointerException.
    target.llReturnDetailAddressView = null;
    target.lineRv = null;
    target.stateTv = null;
    target.returnTypeTv = null;
    target.createDateTv = null;
    target.recyclerView = null;
    target.cannotRoot = null;
    target.cannotParentRoot = null;
    target.messageLayout = null;
    target.messageTv = null;
    target.alertTv = null;
    target.returnBackAddressLAyout = null;
    target.logisticsRemarkEdt = null;
    target.tabLayout = null;
    target.vp = null;
    target.cannotTitleTv = null;
    target.returnDetailSLayout = null;
    target.returnProductMoneyTv = null;
    target.returnDebitMoneyTv = null;
    target.returnSellerMoneyTv = null;
    target.returnCompensateMoneyTv = null;
    target.returnTotalMoneyTv = null;
    target.addressTv = null;
    target.nameTv = null;
    target.phoneTv = null;
    target.logisticsNumberLayout = null;
    target.logisticsRv = null;
    target.logisticsRootLayout = null;
    target.nameAddressTv = null;
    target.mobileAddressTv = null;
    target.logisticsAddressTv = null;
    target.logisticsCompanyTv = null;
    target.logisticsNumbersLayout = null;
    target.logsticsRemarkTv = null;
    target.logsticsRemarkView = null;
    target.logsticImgRv = null;
    target.mConsLayoutLogCompany = null;
    target.llLogisticsView = null;
    target.llAfterInfoView = null;
    target.llLogisticsReturnInfoView = null;
    target.llLogImageView = null;

    // Each listener is detached before its field is cleared, because the field is this binding's
    // only handle on the view. Removing the listeners stops later taps from calling into an
    // unbound activity.
    tvAddLogisticsNumberView.setOnClickListener(null);
    tvAddLogisticsNumberView = null;
    tvOpenCustomServiceView.setOnClickListener(null);
    tvOpenCustomServiceView = null;
    btnReturnCancelView.setOnClickListener(null);
    btnReturnCancelView = null;
    tvRequestReturnApplyView.setOnClickListener(null);
    tvRequestReturnApplyView = null;
    tvReturnCheckBalanceView.setOnClickListener(null);
    tvReturnCheckBalanceView = null;
    btnViewBalanceView.setOnClickListener(null);
    btnViewBalanceView = null;
    tvReturnCheckLogisticsView.setOnClickListener(null);
    tvReturnCheckLogisticsView = null;
    tvOpenApplyListView.setOnClickListener(null);
    tvOpenApplyListView = null;
    btnConfirmEditView.setOnClickListener(null);
    btnConfirmEditView = null;
  }
}
