/*
 * Runs at app launch and decides where to go next. A launch URI that carries query parameters goes
 * straight to MainActivity.lunchPush as JSON. Otherwise push binding, a server time request and a
 * permission request start, and toNextActivity picks the next screen once the permissions are
 * answered. JMLink callbacks, registered in onCreate and removed in onDestroy, handle routed
 * links: the default opens MainActivity, and the "appTest" path forwards its parameters as a push
 * payload. A stored flag sends the first plain launch to TkLauncherActivity and later launches to
 * MainActivity.
 */
package com.vallevel.platform.module;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkCallback;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkDefaultRouter;

import com.apkfuns.logutils.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vallevel.platform.Content;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.permission.RomUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

@JMLinkDefaultRouter
public class SplashActivity extends BaseActivity<SplashContract.Presenter> implements SplashContract.View {
    private static final String TAG = "SplashActivity";
    private static final String RUN_FIRST_KEY = "First200327";

    @Override
    protected SplashContract.Presenter createPresenter() {
        return new SplashPresenterImpl(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int attachLayoutRes() {
        return -1;
    }

    @Override
    protected void getData() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, ahead of any base-class setup.
        StatusBarUtil.darkMode(this);
        super.onCreate(savedInstanceState);
        // The callbacks are registered before any routing, so they exist when toNextActivity hands
        // the URI to JMLink.
        registerJMLink();
        Map<String, String> params = parseParams();
        // Example: a launch URI ending in ?type=2&id=7 gives a two-entry map. The map is
        // serialized to JSON and passed to lunchPush, and the splash ends without asking for
        // permissions.
        if (!params.isEmpty()) {
            MainActivity.lunchPush(this, GsonUtil.getInstance().toJson(params));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // Any exception thrown by these three calls is reported to analytics and the app moves on
        // to the next screen, so such a failure doesn't leave the user on the splash.
        try {
            CommonUtil.getInstance().bindPush();
            mPresenter.getSystemTime();
            requestPermiss();
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            toNextActivity();
        }
    }

    /**
     * Returns an empty map when the intent has no data URI or the URI has no query. For a repeated
     * key only the first value is kept, because Uri.getQueryParameter returns the first match.
     */
    private Map<String, String> parseParams() {
        Map<String, String> params = new HashMap<>();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the JMLink singleton from holding callbacks that refer to this
        // finished activity.
        unregisterJMLink();
    }

    private void requestPermiss() {
        // request emits a single Boolean that is true only if every permission in
        // Content.PERMISSIONS is granted. Both outcomes continue to toNextActivity; a denial first
        // calls RomUtils.getAppDetailSettingIntent and shows a notice.
        new RxPermissions(this)
                .request(Content.PERMISSIONS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            //权限被拒绝
                            RomUtils.getAppDetailSettingIntent(SplashActivity.this);
                            showMessage("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                            toNextActivity();
                        } else {
                            //已授权
                            toNextActivity();
                        }
                    }
                });
    }

    public void toNextActivity() {
        SharedPreferences preferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        // The flag defaults to true, so a missing preference counts as a first run.
        boolean RunFirst = preferences.getBoolean(RUN_FIRST_KEY, true);

        Intent lunchType = getIntent();
        // When reached from onCreate, this URI has no query parameters, because onCreate already
        // returned for those. JMLink routes it, and this branch doesn't finish the activity
        // itself, leaving that to the callbacks registered in registerJMLink.
        if (lunchType.getData() != null) {
            Uri data = lunchType.getData();
            if (data != null) {
                JMLinkAPI.getInstance().router(lunchType.getData());
            }
        } else {
            if (RunFirst) {
                // apply updates the flag in memory at once and saves it in the background, so the
                // next launch goes to MainActivity without blocking this thread.
                preferences.edit().putBoolean(RUN_FIRST_KEY, false).apply();
                startActivity(new Intent(SplashActivity.this, TkLauncherActivity.class));
            } else {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    private void registerJMLink() {
        // The default callback opens MainActivity without passing the link data on.
        JMLinkAPI.getInstance().registerDefault(new JMLinkCallback() {
            @Override
            public void execute(Map<String, String> pathParams, Uri uri) {
                LogUtils.d(pathParams);
                LogUtils.d(uri);
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // For the "appTest" path, the path parameters are serialized to JSON and handed to
        // lunchPush, the same way onCreate forwards query parameters.
        JMLinkAPI.getInstance().register("appTest", new JMLinkCallback() {
            @Override
            public void execute(Map<String, String> pathParams, Uri uri) {
                LogUtils.d(pathParams);
                LogUtils.d(uri);
                String pushParam = GsonUtil.getInstance().toJson(pathParams);
                MainActivity.lunchPush(SplashActivity.this, pushParam);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });
    }

    private void unregisterJMLink() {
        JMLinkAPI.getInstance().unregisterDefault();
        JMLinkAPI.getInstance().unregister("appTest");
    }

}
