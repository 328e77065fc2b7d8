/*
 * Shows a QR code built from the user id passed in the launching intent, and leaves for the main
 * screen in one of two ways. Tapping visitedTv opens tab 0, while the back key or the toolbar
 * arrow opens tab 3. Both exits finish this activity.
 */
package com.vallevel.platform.module.login.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.utils.EncodingUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RegisterSuccessActivity extends BaseActivity {

  @BindView(R.id.iv_image)
  ImageView ivImage;
  @BindView(R.id.tv_visited)
  TextView visitedTv;

  /**
   * Puts the user id under "user_id", the key initData reads back as the QR content.
   */
  public static void lunch(Context context, String userId) {
    Intent intent = new Intent(context, RegisterSuccessActivity.class);
    intent.putExtra("user_id", userId);
    context.startActivity(intent);
  }

  @Override
  protected int attachLayoutRes() {
    return R.layout.activity_register_success;
  }

  @Override
  protected void initViews() {
    initToolBar(toolbar, true, "注册账号");

    // Sends the toolbar arrow down the same path as the back key, so both end on tab 3.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressedSupport();
      }
    });

    initData();

    // throttleFirst ignores further taps within one second of the first, so a double tap opens the
    // main screen only once. bindToLife ties the subscription to this activity.
    RxView.clicks(visitedTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .compose(bindToLife())
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(Object o) throws Exception {
                MainActivity.lunchTabFragment(RegisterSuccessActivity.this, 0, true);
                finish();
              }
            });
  }

  @Override
  protected void getData() {
    // Nothing
  }

  @Override
  protected IBasePresenter createPresenter() {
    // This screen makes no requests, so it needs no presenter, and getData has nothing to load.
    return null;
  }

  @Override
  public void onBackPressedSupport() {
    super.onBackPressedSupport();
    // Opens the main screen at tab index 3 rather than returning to the previous screen, then
    // removes this activity.
    MainActivity.lunchTabFragment(this, 3, true);
    finish();
  }

  /**
   * 初始化数据
   */
  private void initData() {
    String userId = getIntent().getStringExtra("user_id");
    // Both sides are 80dp, converted to pixels for the current screen density.
    Bitmap mBitmap = EncodingUtils.createQRCode(userId, ConvertUtils.dp2px(80), ConvertUtils.dp2px(80), null);
    ivImage.setImageBitmap(mBitmap);
  }
}
