/*
 * Fills the five view fields of OldConfirmReturnActivity by looking up required views by id under
 * a root view, and sets them back to null in unbind. The one-argument constructor uses the
 * window's decor view as that root, so the layout must already be set. A missing or wrongly typed
 * view makes the lookup throw, and the message names the field. A second unbind throws because
 * target is cleared on the first call.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class OldConfirmReturnActivity_ViewBinding implements Unbinder {
  private OldConfirmReturnActivity target;

  public OldConfirmReturnActivity_ViewBinding(OldConfirmReturnActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public OldConfirmReturnActivity_ViewBinding(OldConfirmReturnActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.itemnumberCountTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_total_itemnumber_count, "field 'itemnumberCountTv'", TextView.class);
    target.returnCountTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_return_count, "field 'returnCountTv'", TextView.class);
    target.returnTypeTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_return_type, "field 'returnTypeTv'", TextView.class);
    target.remarkEdt = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.edt_remark_return, "field 'remarkEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    OldConfirmReturnActivity target = this.target;
    // Guards against a double unbind, since target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.itemnumberCountTv = null;
    target.returnCountTv = null;
    target.returnTypeTv = null;
    target.remarkEdt = null;
  }
}
