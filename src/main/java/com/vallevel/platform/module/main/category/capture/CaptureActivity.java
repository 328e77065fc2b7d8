/*
 * Camera scanning screen that previews the camera, decodes codes inside a centered square crop
 * area, and also accepts a typed item number. When both the preview surface and camera permission
 * are available, initCamera opens the CameraManager, starts a CaptureActivityHandler and computes
 * the crop rectangle. onPause tears these down, onResume rebuilds them, and reScan chains the two
 * to restart scanning. handleDecode routes decoded text to the presenter, which answers through
 * scanProductSuccess, scanVipCardUrlSuccess or scanFail, and a failure simply restarts the scan.
 * The "data" extra set by the launch method decides whether a found item is returned to the caller
 * or opened directly.
 */
package com.vallevel.platform.module.main.category.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.zxing.Result;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.category.capture.camera.CameraManager;
import com.vallevel.platform.module.main.category.capture.utils.BeepManager;
import com.vallevel.platform.module.main.category.capture.utils.CaptureActivityHandler;
import com.vallevel.platform.module.main.category.capture.utils.InactivityTimer;
import com.vallevel.platform.module.main.my.setting.vip.VipCardCanBuyListActivity;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.permission.RomUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Field;

public class CaptureActivity extends BaseActivity<CaptureContract.Presenter> implements
    SurfaceHolder.Callback, CaptureContract.View {

  private static final String TAG = CaptureActivity.class.getSimpleName();

  /**
   * The handler, camera manager and crop rectangle exposed here may be null until initCamera has
   * run, and handler is null again after onPause.
   */
  public Handler getHandler() {
    return handler;
  }

  public CameraManager getCameraManager() {
    return cameraManager;
  }

  private CaptureActivityHandler handler;

  public Rect getCropRect() {
    return mCropRect;
  }

  private Rect mCropRect = null;

  //自定义控件
  private SurfaceView scanPreview = null;
  private RelativeLayout scanContainer;
  private RelativeLayout scanCropView;
  private ImageView scanLine;
  private RxPermissions rxPermissions;
  private Disposable rxDisposable;

  private int deviceTypeWatch;

  private ImageView captureMaskTop;

  /**
   * True between surfaceCreated and surfaceDestroyed; it decides whether the camera can open at
   * once on resume or must wait for the surface callback.
   */
  private boolean isHasSurface = false;

  private InactivityTimer inactivityTimer;
  private BeepManager beepManager;

  private CameraManager cameraManager;

  private boolean mIsTip = true;

  private Toast mToast = null;

  private boolean mScanNow = false;

  /**
   * Read from the "data" extra in initViews; when true, a found item number is returned as the
   * activity result instead of opening the product page.
   */
  private boolean isReturnSearch = false;

  /**
   * Opens the scanner for direct use, so a found product is shown in its detail screen.
   */
  public static void lunch(Context context) {
    Intent intent = new Intent(context, CaptureActivity.class);
    intent.putExtra("data", false);
    context.startActivity(intent);
  }

  /**
   * Opens the scanner for a result under request code 20000; the caller receives RESULT_OK with
   * the item number in the "item_number" extra.
   */
  public static void lunchReturn(Fragment fragment) {
    Intent intent = new Intent(fragment.requireContext(), CaptureActivity.class);
    intent.putExtra("data", true);
    fragment.startActivityForResult(intent, 20000);
  }

  @Override
  protected int attachLayoutRes() {
    return R.layout.activity_capture;
  }

  @Override
  protected CaptureContract.Presenter createPresenter() {
    return new CapturePresenterImpl(this);
  }

  @Override
  protected void getData() {

  }

  @Override
  protected void initViews() {
    rxPermissions = new RxPermissions(this);
    isReturnSearch = getIntent().getBooleanExtra("data", false);
    StatusBarUtil.setPaddingSmart(this, toolbar);
    StatusBarUtil.darkMode(this);
    initToolBar(toolbar, true, "");
    toolbar.setContentInsetsAbsolute(0, 0);
    scanPreview = findViewById(R.id.capture_preview);
    scanContainer = findViewById(R.id.capture_container);
    scanLine = findViewById(R.id.capture_scan_line);
    // 遮罩
    captureMaskTop = findViewById(R.id.capture_mask_top);
    // 设置上半部分高度
    RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The top mask is fixed at 200 px, which also sets how far down the crop square starts.
    topParams.height = 200;
    captureMaskTop.setLayoutParams(topParams);

    scanCropView = findViewById(R.id.capture_crop_view);
    int screenWidth = ScreenUtils.getScreenWidth();
    RelativeLayout.LayoutParams cropParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The crop area is a square 200 px narrower than the screen, e.g. 520 x 520 on a 720 px wide
    // screen, centered horizontally under the top mask.
    cropParams.height = screenWidth - 200;
    cropParams.width = screenWidth - 200;
    cropParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    cropParams.addRule(RelativeLayout.BELOW, R.id.capture_mask_top);
    scanCropView.setLayoutParams(cropParams);

    inactivityTimer = new InactivityTimer(this);
    beepManager = new BeepManager(this);

    // The scan line slides from the top to 90% of its parent's height every 3 seconds and restarts
    // from the top without end (repeat count -1).
    TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
        TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
    animation.setDuration(3000);
    animation.setRepeatCount(-1);
    animation.setRepeatMode(Animation.RESTART);
    scanLine.startAnimation(animation);

    Button button = findViewById(R.id.btnCaptureSearchProduct);
    EditText etCaptureSearch = findViewById(R.id.etCaptureSearch);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        searchProduct(etCaptureSearch.getText().toString());
      }
    });
    etCaptureSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
          searchProduct(etCaptureSearch.getText().toString());
        }
        return true;
      }
    });

    // requestEach emits one Permission for the camera. A denial calls
    // RomUtils.getAppDetailSettingIntent and shows a toast asking for the camera permission, while
    // a grant restarts scanning so the camera opens. The subscription is kept so onDestroy can
    // dispose it.
    rxDisposable = rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
      @Override
      public void accept(Permission permission) throws Exception {
        if (!permission.granted) {
          RomUtils.getAppDetailSettingIntent(CaptureActivity.this);
          Toast.makeText(CaptureActivity.this, "请打开相机权限", 1).show();
        } else {
          reScan();
        }
      }
    });
  }

  /**
   * Blank input is ignored; any other text is sent to the presenter as an item number to check.
   */
  private void searchProduct(String text) {
    if (!TextUtils.isEmpty(text)) {
      mPresenter.productCheck(text);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Called with each decoded result: it resets the inactivity timer, beeps and vibrates, then
   * routes the text. Null text restarts the scan. Text containing "http" is treated as a VIP card
   * link, which is checked only for signed-in users while visitors are sent to login. Anything
   * else is looked up as a product code.
   */
  public void handleDecode(Result resultString, Bundle bundle) {
    inactivityTimer.onActivity();
    beepManager.playBeepSoundAndVibrate();
    if (resultString.getText() == null) {
      Log.d(TAG, "handleDecode-> resultString is null");
      reScan();
    } else {
      String url = resultString.getText();
      LogUtils.d(url);
      if (url.contains("http")) {
        if (!CommonUtil.getInstance().isVisitor()) {
          mPresenter.checkVipCardUrl(url);
        } else {
          IntentUtil.lunchLogin(this, null);
        }
      } else {
        mPresenter.getItemNumber(url);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    initOnResumeCamera();
  }

  /**
   * Builds a new CameraManager on every resume and clears the handler so initCamera creates a new
   * one bound to it. If the surface already exists the camera opens now; otherwise surfaceCreated
   * opens it once the surface is ready.
   */
  private void initOnResumeCamera() {
    cameraManager = new CameraManager(getApplication());
    handler = null;
    SurfaceHolder surfaceHolder = scanPreview.getHolder();
    if (isHasSurface) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
    }
    inactivityTimer.onResume();
  }

  private void initCamera(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }

    // Guards against opening twice when surfaceCreated arrives after the camera was already opened
    // from onResume.
    if (cameraManager.isOpen()) {
      Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
      return;
    }

    try {
      //打开摄像头
      cameraManager.openDriver(surfaceHolder);
      if (handler == null) {
        handler = new CaptureActivityHandler(this, cameraManager, 768);
      }
      // The crop must be computed after openDriver, because it scales by the camera resolution.
      initCrop();
    } catch (IOException e) {
      Log.w(TAG, e);
    } catch (RuntimeException e) {
      Log.w(TAG, "Unexpected error initializing camera", e);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    // Opens the camera only on the first creation. A null holder is logged here and then rejected
    // by initCamera with an IllegalStateException.
    if (!isHasSurface) {
      isHasSurface = true;
      initCamera(surfaceHolder);

    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    isHasSurface = false;
  }

  @Override
  protected void onPause() {
    // The handler is stopped before the camera it was given is closed, then cleared so the next
    // initCamera builds a new one.
    if (handler != null) {
      handler.quitSynchronously();
      handler = null;
    }
    inactivityTimer.onPause();
    beepManager.close();
    if (cameraManager != null) {
      cameraManager.closeDriver();
    }
    // Without a surface, the callback added in initOnResumeCamera is removed so it is not
    // delivered to a paused screen.
    if (!isHasSurface) {
      scanPreview.getHolder().removeCallback(this);
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    inactivityTimer.shutdown();
    if (rxDisposable != null && !rxDisposable.isDisposed()) {
      rxDisposable.dispose();
    }
    super.onDestroy();
  }

  /**
   * 初始化截取的矩形区域
   */
  private void initCrop() {
    // x and y are swapped so that the camera resolution is expressed in the layout's orientation.
    int cameraWidth = cameraManager.getCameraResolution().y;
    int cameraHeight = cameraManager.getCameraResolution().x;
    /** 获取布局中扫描框的位置信息 */
    int[] location = new int[2];
    scanCropView.getLocationInWindow(location);
    int cropLeft = location[0];
    int statusBarHeight = getStatusBarHeight();
    // Window coordinates include the status bar, so its height is subtracted to place the crop's
    // top relative to the area below it.
    int cropTop = location[1] - statusBarHeight;
    int cropWidth = scanCropView.getWidth();
    int cropHeight = scanCropView.getHeight();
    // 获取布局容器的宽高
    int containerWidth = scanContainer.getWidth();
    int containerHeight = scanContainer.getHeight();
    // 计算最终截取的矩形的左上角顶点x坐标
    int x = cropLeft * cameraWidth / containerWidth;
    // 计算最终截取的矩形的左上角顶点y坐标
    int y = cropTop * cameraHeight / containerHeight;
    // 计算最终截取的矩形的宽度
    int width = cropWidth * cameraWidth / containerWidth;
    // 计算最终截取的矩形的高度
    int height = cropHeight * cameraHeight / containerHeight;
    // 生成最终的截取的矩形
    mCropRect = new Rect(x, y, width + x, height + y);
  }

  /**
   * Reads the status_bar_height dimension id by reflection on the platform's internal R$dimen
   * class, then resolves it to pixels. Any failure prints the stack trace and returns 0, so
   * cropTop is left uncorrected.
   */
  public int getStatusBarHeight() {
    try {
      Class<?> c = Class.forName("com.android.internal.R$dimen");
      Object obj = c.newInstance();
      Field field = c.getField("status_bar_height");
      int x = Integer.parseInt(field.get(obj).toString());
      return getResources().getDimensionPixelSize(x);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 重新扫描
   */
  private void reScan() {
    // Restarts scanning by running the pause teardown and the resume setup directly, which closes
    // the camera and handler and opens new ones.
    onPause();
    onResume();
  }

  @Override
  public void scanProductSuccess(String itemNumber) {
    // In return mode the item number goes back to the caller and the screen closes; otherwise the
    // product detail screen opens with it.
    if (isReturnSearch) {
      Intent intent = new Intent();
      intent.putExtra("item_number", itemNumber);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      IntentUtil.lunchProductDetail(this, itemNumber);
    }
  }

  @Override
  public void scanVipCardUrlSuccess(String userRealName) {
    VipCardCanBuyListActivity.lunch(this, userRealName);
  }

  @Override
  public void scanFail() {
    // Any presenter failure restarts scanning so the next code can be read.
    reScan();
  }
}
