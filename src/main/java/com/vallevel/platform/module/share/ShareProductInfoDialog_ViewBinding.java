/*
 * Every lookup runs in the constructor against the given source view and is required, so a missing
 * id or a view of the wrong class throws at once. The layout must therefore hold all twenty-three
 * field views and the four price buttons. Views that get click listeners are also kept in this
 * binding's own fields, which unbind later uses to detach the listeners; the dialog's fields are
 * simply set to null.
 */
package com.vallevel.platform.module.share;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;
import com.vallevel.platform.widgets.IconView;
import com.vallevel.widgets.indicatorseekbar.IndicatorSeekBar;

/**
 * Wires ShareProductInfoDialog's view fields from the inflated layout, routes the confirm button
 * to target.confirmShare and the four markup buttons to target.addPriceClick. unbind() reverses
 * both, and a second unbind() throws.
 */
public class ShareProductInfoDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding already cleared.
   */
  private ShareProductInfoDialog target;

  /**
   * Held only so unbind can remove their listeners; the four price buttons have no field on the
   * dialog.
   */
  private View tvConfirmShareView;
  private View btnPrice0View;
  private View btnPrice10View;
  private View btnPrice20View;
  private View btnPrice30View;

  /**
   * source is the root searched for every id; target is final so the click listeners below can
   * call it.
   */
  public ShareProductInfoDialog_ViewBinding(final ShareProductInfoDialog target, View source) {
    this.target = target;

    // Reused for each view that either fills a field and gets a listener, or gets only a listener.
    View view;
    // findRequiredView checks presence only; findRequiredViewAsType also checks the class.
    target.mSpinKitView = Utils.findRequiredView(source, R.id.loadingView, "field 'mSpinKitView'");
    target.maskView = Utils.findRequiredView(source, R.id.mask_view, "field 'maskView'");
    target.closeView = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.icv_dialog_close, "field 'closeView'", IconView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // The description text names both the field and the method, for the error raised if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_confirm_share, "field 'shareConfirmTv' and method 'confirmShare'");
    // Casts the view just found, so the same object backs shareConfirmTv and carries the confirm
    // listener.
    target.shareConfirmTv = Utils.castView(view, R.id.tv_confirm_share, "field 'shareConfirmTv'", TextView.class);
    tvConfirmShareView = view;
    // ButterKnife's debouncing listener drops further clicks on any debouncing listener until the
    // main thread has run a post queued by the first, so a quick double tap reaches confirmShare
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmShare();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    target.mIndicatorSeekBar = Utils.findRequiredViewAsType(source, R.id.indicator_seek_bar, "field 'mIndicatorSeekBar'", IndicatorSeekBar.class);
    target.maxPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_max_price, "field 'maxPriceTv'", TextView.class);
    target.sealNumberEdt = Utils.findRequiredViewAsType(source, R.id.edt_discount_number, "field 'sealNumberEdt'", EditText.class);
    target.salePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'salePriceTv'", TextView.class);
    target.mRetailPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_discount_price_info, "field 'mRetailPriceTv'", TextView.class);
    target.realSealTv = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'realSealTv'", TextView.class);
    target.saleFView = Utils.findRequiredViewAsType(source, R.id.ll_sale_f_view, "field 'saleFView'", LinearLayout.class);
    target.salesIncludeView = Utils.findRequiredView(source, R.id.include_price_sale_view, "field 'salesIncludeView'");
    target.sharePriceView = Utils.findRequiredViewAsType(source, R.id.ll_share_price, "field 'sharePriceView'", LinearLayout.class);
    target.wholesaleCustomRBtn = Utils.findRequiredViewAsType(source, R.id.rbtn_wholesale, "field 'wholesaleCustomRBtn'", RadioButton.class);
    target.salePriceRBtn = Utils.findRequiredViewAsType(source, R.id.rbtn_sale_price, "field 'salePriceRBtn'", RadioButton.class);
    target.retailCustomRBtn = Utils.findRequiredViewAsType(source, R.id.rbtn_retail, "field 'retailCustomRBtn'", RadioButton.class);
    target.customPriceRBtn = Utils.findRequiredViewAsType(source, R.id.rbtn_custom_price, "field 'customPriceRBtn'", RadioButton.class);
    target.customIncludeView = Utils.findRequiredView(source, R.id.include_price_custom_view, "field 'customIncludeView'");
    target.addPriceRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_add_price, "field 'addPriceRecycler'", RecyclerView.class);
    target.typeRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'typeRecycler'", RecyclerView.class);
    target.defaultRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_default_img, "field 'defaultRecycler'", RecyclerView.class);
    // The four markup buttons have no field and share addPriceClick. It receives the clicked view,
    // so it can tell the buttons apart by their ids, such as btn_price_10.
    view = Utils.findRequiredView(source, R.id.btn_price_0, "method 'addPriceClick'");
    btnPrice0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPriceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price_10, "method 'addPriceClick'");
    btnPrice10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPriceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price_20, "method 'addPriceClick'");
    btnPrice20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPriceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price_30, "method 'addPriceClick'");
    btnPrice30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPriceClick(p0);
      }
    });
  }

  /**
   * Clears the dialog's fields first, then detaches each listener and drops the binding's own view
   * references.
   */
  @Override
  public void unbind() {
    ShareProductInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.mSpinKitView = null;
    target.maskView = null;
    target.closeView = null;
    target.recyclerView = null;
    target.shareConfirmTv = null;
    target.titleTv = null;
    target.mIndicatorSeekBar = null;
    target.maxPriceTv = null;
    target.sealNumberEdt = null;
    target.salePriceTv = null;
    target.mRetailPriceTv = null;
    target.realSealTv = null;
    target.saleFView = null;
    target.salesIncludeView = null;
    target.sharePriceView = null;
    target.wholesaleCustomRBtn = null;
    target.salePriceRBtn = null;
    target.retailCustomRBtn = null;
    target.customPriceRBtn = null;
    target.customIncludeView = null;
    target.addPriceRecycler = null;
    target.typeRecycler = null;
    target.defaultRecycler = null;

    // The anonymous listeners hold the dialog, so removing them stops the views from referencing
    // it.
    tvConfirmShareView.setOnClickListener(null);
    tvConfirmShareView = null;
    btnPrice0View.setOnClickListener(null);
    btnPrice0View = null;
    btnPrice10View.setOnClickListener(null);
    btnPrice10View = null;
    btnPrice20View.setOnClickListener(null);
    btnPrice20View = null;
    btnPrice30View.setOnClickListener(null);
    btnPrice30View = null;
  }
}
