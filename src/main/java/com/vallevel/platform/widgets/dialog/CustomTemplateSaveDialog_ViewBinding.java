package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

/**
 * Finds the dialog's three annotated views in the inflated layout and assigns them to its
 * package-private fields. It also attaches a debounced click listener on the close icon that calls
 * close(). unbind reverses this once, clearing the fields and the listener; a second call throws.
 */
public class CustomTemplateSaveDialog_ViewBinding implements Unbinder {
  private CustomTemplateSaveDialog target;

  /**
   * Kept only so unbind can detach the close icon's listener.
   */
  private View view2131362650;

  public CustomTemplateSaveDialog_ViewBinding(CustomTemplateSaveDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails at bind time rather than as a later null.
    target.templateNameEdt = Utils.findRequiredViewAsType(source, R.id.edt_template_name, "field 'templateNameEdt'", EditText.class);
    target.saveNAmeTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm_save, "field 'saveNAmeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, com.totopi.platform.R.id.icv_dialog_close, "method 'close'");
    view2131362650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    CustomTemplateSaveDialog target = this.target;
    // target is nulled right after this check, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateNameEdt = null;
    target.saveNAmeTv = null;
    target.titleTv = null;

    view2131362650.setOnClickListener(null);
    view2131362650 = null;
  }
}
