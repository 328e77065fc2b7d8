/*
 * Shows a centred alert with a title, a message and either two buttons (cancel and confirm, with a
 * divider) or confirm alone. Text and callbacks can be set before the views exist, through the
 * Builder or the chained setters. They are kept in fields and copied onto the views in initView,
 * and the setters also write straight to a view once it is bound. Either button dismisses the
 * dialog first and then calls its listener with this dialog.
 */
package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.vallevel.platform.R;

public class MessageAlertDialog extends BaseDialog implements View.OnClickListener {
  /**
   * Types handled by changeAlertType: NORMAL_TYPE shows both buttons and the divider line, and
   * COMFIRM_TYPE shows the confirm button only.
   */
  public static final int NORMAL_TYPE = 0;
  public static final int COMFIRM_TYPE = 1;

  /**
   * Divider between the two buttons, visible only in NORMAL_TYPE.
   */
  @BindView(R.id.line_view) View lines;

  public interface OnMessageClickListener {
    void onClick(MessageAlertDialog dialog);
  }

  private View mDialogView;

  @BindView(R.id.tv_alert_title) TextView titleTv;

  private String titleStr;
  private String message;

  @BindView(R.id.tv_dialog_login_out_msg) TextView msgTv;
  @BindView(R.id.tv_dialog_cancel) TextView cancelTv;
  @BindView(R.id.tv_dialog_confirm) TextView confirmTv;

  private int mAlertType;
  private String mCancelButtonText;
  private String mConfirmButtonText;

  public MessageAlertDialog(Context context) {
    this(context, NORMAL_TYPE);
  }

  public MessageAlertDialog(Context context, int confirmType) {
    super(context);
    mAlertType = confirmType;
  }

  private OnMessageClickListener mCancelClickListener;
  private OnMessageClickListener mConfirmClickListener;

  @Override protected void onStart() {
    super.onStart();
    Window window = getWindow();
    if (window == null) return;
    if (window.getAttributes() == null) return;
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.gravity = Gravity.CENTER;
    wl.alpha = 1.0f;
    wl.dimAmount = 0.5f;
    // Leaves a 30dp margin on each side: on a 1080px-wide screen at density 3, 1080 - 180 = 900px.
    wl.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60f);
    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

    window.setAttributes(wl);
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    // Colour 0 is fully transparent, so only the layout's own background is drawn and no default
    // dialog frame shows around it.
    ColorDrawable dw = new ColorDrawable(0);
    window.setBackgroundDrawable(dw);
  }

  @Override protected void initView() {
    mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
    setCanceledOnTouchOutside(false);
    // Reapplies values stored before the views were bound, because setTitle and setMessage skip
    // the view while it is still null.
    setTitle(titleStr);
    setMessage(message);
    // init=true skips restore, so a type other than the two constants keeps the visibilities from
    // the layout instead of hiding every button.
    changeAlertType(mAlertType, true);
    cancelTv.setOnClickListener(this);
    confirmTv.setOnClickListener(this);
    // A null or empty text keeps the label the layout already gives the button.
    if (mConfirmButtonText != null && mConfirmButtonText.length() > 0) {
      confirmTv.setText(mConfirmButtonText);
    }
    if (mCancelButtonText != null && mCancelButtonText.length() > 0) {
      cancelTv.setText(mCancelButtonText);
    }
  }

  /**
   * Runtime switch: hides every button and the divider first, so a type other than the two
   * constants leaves nothing visible.
   */
  public void changeAlertType(int type) {
    changeAlertType(type, false);
  }

  private void restore() {
    cancelTv.setVisibility(View.GONE);
    confirmTv.setVisibility(View.GONE);
    lines.setVisibility(View.GONE);
  }

  private void changeAlertType(int type, boolean init) {
    mAlertType = type;
    if (!init) {
      restore();
    }
    switch (mAlertType) {
      case NORMAL_TYPE:
        cancelTv.setVisibility(View.VISIBLE);
        confirmTv.setVisibility(View.VISIBLE);
        lines.setVisibility(View.VISIBLE);
        break;
      case COMFIRM_TYPE:
        confirmTv.setVisibility(View.VISIBLE);
        cancelTv.setVisibility(View.GONE);
        lines.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Registered on the confirm view by MessageAlertDialog_ViewBinding; it only dismisses, while
   * onClick is the path that also calls the confirm listener.
   */
  @OnClick(R.id.tv_dialog_confirm) void closeDialog() {
    dismiss();
  }

  public MessageAlertDialog setTitle(String title) {
    this.titleStr = title;
    // A null title leaves the current text, and the view check lets this run before binding.
    if (this.titleStr != null && titleTv != null) {
      titleTv.setText(titleStr);
    }
    return this;
  }

  public MessageAlertDialog setMessage(String message) {
    this.message = message;
    if (msgTv != null && this.message != null) {
      msgTv.setText(this.message);
    }
    return this;
  }

  public MessageAlertDialog setCancelClickListener(OnMessageClickListener cancelClickListener) {
    mCancelClickListener = cancelClickListener;
    return this;
  }

  public MessageAlertDialog setConfirmClickListener(OnMessageClickListener confirmClickListener) {
    mConfirmClickListener = confirmClickListener;
    return this;
  }

  /**
   * Dismisses before calling the listener, so the callback runs with this dialog already closing
   * and receives it as its argument.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.tv_dialog_cancel) {
      dismiss();
      if (mCancelClickListener != null) {
        mCancelClickListener.onClick(this);
      }
    } else if (v.getId() == R.id.tv_dialog_confirm) {
      dismiss();
      if (mConfirmClickListener != null) {
        mConfirmClickListener.onClick(this);
      }
    }
  }

  @Override protected int attachLayoutRes() {
    return R.layout.dialog_login_out;
  }

  /**
   * Writes the fields directly instead of using the setters, because no views exist yet and
   * initView applies everything. create returns the same instance every time, so one Builder
   * yields one dialog.
   */
  public static class Builder {
    private MessageAlertDialog messageAlertDialog;

    public Builder(Context context) {
      messageAlertDialog = new MessageAlertDialog(context, NORMAL_TYPE);
    }

    public Builder(Context context, int confirmType) {
      messageAlertDialog = new MessageAlertDialog(context, confirmType);
    }

    public Builder setConfirmButton(String confirmButtonText,
      OnMessageClickListener confirmClickListener) {
      messageAlertDialog.mConfirmButtonText = confirmButtonText;
      messageAlertDialog.mConfirmClickListener = confirmClickListener;
      return this;
    }

    public Builder setCancelButton(String cancelButtonText,
      OnMessageClickListener cancelClickListener) {
      messageAlertDialog.mCancelButtonText = cancelButtonText;
      messageAlertDialog.mCancelClickListener = cancelClickListener;
      return this;
    }

    public Builder setMessage(String message) {
      messageAlertDialog.message = message;
      return this;
    }

    public MessageAlertDialog create() {
      return messageAlertDialog;
    }
  }
}
