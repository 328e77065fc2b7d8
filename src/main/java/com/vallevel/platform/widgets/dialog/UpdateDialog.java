/*
 * App-update prompt that shows the latest version name and release notes from an UpdateBean and
 * downloads the new APK when the update button is tapped. onCreate inflates the layout, binds the
 * views, sizes the window and then runs initView. Any exception in those steps is printed, and
 * setup stops at that point. initView compares the installed version code with the bean's minimum
 * to decide whether the user may close the dialog. It also subscribes to throttled update-button
 * clicks that call openUpdata. On Android 8.0 and later, the download starts only if the app may
 * request package installs; otherwise the user is sent to the unknown-sources settings screen.
 */
package com.vallevel.platform.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.utils.http.download.DownloadUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class UpdateDialog extends Dialog {
    @BindView(R.id.tv_updata_close)
    TextView closeTv;
    @BindView(R.id.line_updata)
    View lineView;
    @BindView(R.id.tv_updata_ver_name)
    TextView updataVerName;
    @BindView(R.id.tv_updata_remark)
    TextView remarkTv;
    @BindView(R.id.btn_updata)
    TextView updataTv;
    private Context mContext;
    private UpdateBean mUpdateBean;
    /**
     * True when the installed version meets the minimum; the close button is then shown and
     * back-press cancel is allowed.
     */
    private boolean isCancel = false;
    /**
     * A new instance is created for each update tap that gets past the install-permission check.
     */
    private DownloadUtils downloadUtils;

    public UpdateDialog(Context context, UpdateBean updateBean) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        mUpdateBean = updateBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.dialog_updata);
            // Binding needs the views that setContentView just inflated, and initView needs the
            // bound fields.
            ButterKnife.bind(this);
            initWindowConfig();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_updata_close)
    void closeDialog() {
        dismiss();
    }

    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // mContext may be a non-Activity context, and starting an activity from one requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    void openUpdata() {
        //判断是否是 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先判断是否有安装权限  --适配8.0的安装权限
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            // Returns without downloading; the user must tap update again after granting the
            // permission.
            if (!b) {
                //请求安装知晓来源app的权限
                ToastUtils.showShort("请设置允许安装未知来源的app,然后重新更新下载");
                startInstallPermissionSettingActivity();
                return;
            }
        }

        ToastUtils.showShort("开始下载");
        downloadUtils = new DownloadUtils(mContext);
        // TODO: 应该要先检测权限
        downloadUtils.downloadAPK(mUpdateBean.getApp_url(), "tk-" + TimeUtils.getNowMills() + ".apk");
    }

    private void initView() {
        LogUtils.d(mUpdateBean.getApp_url());
        // For example, installed version 12 with minimum 10 makes the dialog closable; installed
        // version 9 forces the update, with no close button and the back key ignored.
        if (AppUtils.getAppVersionCode() >= mUpdateBean.getMinimum_version_code()) {
            //当前版本号不小于服务器最小版本,显示手动取消按钮
            isCancel = true;
        } else {
            //当前版本号小于服务器最小版本,不可取消
            isCancel = false;
        }
        updataVerName.setText(mContext.getString(R.string.updata_ver_name, mUpdateBean.getLatest_version()));
        remarkTv.setText(mUpdateBean.getRemark());
        remarkTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (isCancel) {
            closeTv.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            closeTv.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        // setCancelable(false) blocks the back key. Outside taps are then disabled in both cases,
        // overriding the true set in initWindowConfig, because initView runs after it.
        setCancelable(isCancel);
        setCanceledOnTouchOutside(false);
        // throttleFirst passes the first click and drops any further clicks for 5 seconds, so
        // repeated taps cannot start several downloads at once.
        RxView.clicks(updataTv).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.d("onSubscribe");
            }

            @Override
            public void onNext(Object o) {
                LogUtils.d("RxView onNext");
                openUpdata();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {
                LogUtils.d("RxView onComplete");
            }
        });
    }

    private void initWindowConfig() {
        Window window = getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            // Width is two thirds of the screen, e.g. 1080 / 6 = 180, and 180 * 4 = 720; height is
            // half the screen.
            params.width = ScreenUtils.getScreenWidth() / 6 * 4;
            params.height = ScreenUtils.getScreenHeight()/2;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A transparent window background, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        //点击外部可取消
        this.setCanceledOnTouchOutside(true);
    }

}
