/*
 * Singleton helper that keeps the signed-in user, the login session, search history and cached
 * screen settings in Hawk storage, and keeps the customer-service (Unicorn) profile and the push
 * account in step with them. Saving a user stores it and then sends its avatar and a JSON profile
 * to Unicorn, while a missing user logs Unicorn out. cleanUserInfo clears the session, user and
 * hot-search keys, logs Unicorn out and unbinds the push account. All login and status checks read
 * the same stored user object, so "logged in" means only that such an object exists.
 */
package com.vallevel.platform.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.orhanobut.hawk.Hawk;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.vallevel.platform.Content;
import com.vallevel.platform.bean.RequestParams;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.MainBottomConfig;
import com.vallevel.platform.bean.main.MainTabBgBean;
import com.vallevel.platform.bean.main.TkAppProtocolDetail;
import com.vallevel.platform.bean.main.home.SearchBean;
import com.vallevel.platform.home.data.bean.TkHomeCacheTopInfo;
import com.vallevel.platform.module.login.register.JoinVallevelActivity;
import com.vallevel.platform.module.login.register.UserStateActivity;
import com.vallevel.platform.utils.applog.TkLogAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmStatic;

public class CommonUtil {

    private static CommonUtil instance = new CommonUtil();

    private static final String APP_PROTOCOL_KEY = "com.totopi.platform.protocol.app_protocol_detail";

    @JvmStatic
    public static CommonUtil getInstance() {
        return instance;
    }

    private CommonUtil() {
    }

    /**
     * 获取用户信息
     */
    public UserBean getUserInfo() {
        // Hawk returns null when nothing is stored under the key, which every login check below
        // relies on.
        return Hawk.get(Content.USER_KEY);
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserBean user) {
        // The user is stored before the Unicorn sync, so later reads already see the new object.
        Hawk.put(Content.USER_KEY, user);
        YSFLogin(user);
    }

    public void updateYSFInfo() {
        // Re-reads storage instead of taking a parameter; after cleanUserInfo deletes the user
        // this gets null and leads to a Unicorn logout.
        YSFLogin(Hawk.get(Content.USER_KEY));
    }

    /**
     * Pushes a non-null user's avatar and profile rows to Unicorn, or logs Unicorn out when the
     * user is null.
     */
    private void YSFLogin(UserBean userBean) {
        if (userBean != null) {
            YSFOptions options = new YSFOptions();
            UICustomization uiCustomization = new UICustomization();
            uiCustomization.rightAvatar = userBean.getUser_head_imgurl();
            options.uiCustomization = uiCustomization;
            Unicorn.updateOptions(options);

            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = userBean.getId();
            String real_name = userBean.getUser_manage_name();
            // A null, empty or literal "null" manager name counts as missing, and the login name
            // is shown instead.
            if (real_name == null || real_name.equals("null") || real_name.isEmpty()) {
                real_name = userBean.getLogin_name();
            }
            // The index values 0 to 3 set the order of the labelled rows. User values are escaped
            // before being spliced into the JSON text.
            userInfo.data = "[ "
                    + "{\"key\":\"real_name\", \"hidden\":true, \"value\":\""
                    + jsonEscape(real_name)
                    + "\"}, "
                    + "{\"key\":\"mobile_phone\", \"hidden\":true, \"value\":\""
                    + jsonEscape(userBean.getUser_manage_mobilephone())
                    + "\"}, "
                    + "{\"key\":\"avatar\", \"value\":\""
                    + jsonEscape(userBean.getUser_head_imgurl())
                    + "\"}, "
                    + "{\"key\":\"address\", \"hidden\":true}, "
                    + "{\"key\":\"email\", \"hidden\":true}, "
                    + "{\"key\":\"level\", \"hidden\":true}, "
                    + "{\"index\":0, \"key\":\"tk_user\",   \"label\":\"登录名\",  \"value\":\""
                    + jsonEscape(userBean.getLogin_name())
                    + "\"}, "
                    + "{\"index\":1, \"key\":\"tk_phone\",   \"label\":\"手机\",  \"value\":\""
                    + jsonEscape(userBean.getUser_manage_mobilephone())
                    + "\"}, "
                    + "{\"index\":2, \"key\":\"tk_address\", \"label\":\"地址\",  \"value\":\""
                    + jsonEscape(userBean.getUser_company_address_deails())
                    + "\"}, "
                    + "{\"index\":3, \"key\":\"recent_sources\", \"label\":\"最近访问来源\",  \"value\":\"通通批-安卓\"}]";

            // The callback only logs the result; a failure neither retries nor undoes the stored
            // user.
            Unicorn.setUserInfo(userInfo, new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    LogUtils.d(o);
                    LogUtils.d("success");
                }

                @Override
                public void onFailed(int i) {
                    LogUtils.d("ysl onFailed " + i);

                }

                @Override
                public void onException(Throwable throwable) {
                    LogUtils.e(throwable.toString());
                }
            });
        } else {
            Unicorn.logout();
        }
    }

    /**
     * Escapes backslashes before quotes, so the backslashes added for quotes are not doubled; for
     * example a"b becomes a\"b. A null input gives the text null, which the caller places inside
     * quotes, so a missing phone appears as "value":"null".
     */
    private static String jsonEscape(String s) {
        if (s == null) {
            return "null";
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * saveLoginInfo(null) empties the log agent's session token, and the user key is deleted
     * before updateYSFInfo, so that call reads null and logs Unicorn out. Any exception from the
     * push unbind is printed and not rethrown.
     */
    public void cleanUserInfo() {
        saveLoginInfo(null);
        Hawk.delete(Content.USER_KEY);
        Hawk.delete(Content.HOT_SEARCH_KEY);
        updateYSFInfo();
        try {

            // 阿里推送解绑账号
            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.d("unbindAccount onSuccess : " + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    LogUtils.d("unbindAccount onFailed : " + errorCode + "  " + errorMessage);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户ID
     */
    public String getUserID() {
        // Returns an empty string, not null, when no user is stored, so callers can test it with
        // TextUtils.isEmpty as bindPush does.
        if (getInstance().getUserInfo() != null) {
            return getInstance().getUserInfo().getId();
        }
        return "";
    }

    /**
     * 获取token
     */
    public UserBean getTokens() {
        // Returns the stored user object itself; there is no separate token record.
        if (getInstance().getUserInfo() != null) {
            return getInstance().getUserInfo();
        }
        return null;
    }

    /**
     * 判断是否是游客
     */
    public boolean isVisitor() {
        // Only a stored user with user_state 1 counts as a member; no stored user, or any other
        // state, is treated as a visitor.
        UserBean token = getTokens();
        if (token == null) {
            return true;
        }
        UserBean user = getUserInfo();
        if (user == null) {
            return true;
        }
        if (user.getUser_state() == 1) {
            return false;
        }
        return true;
    }

    //登录了
    public boolean isLogin() {
        return getTokens() != null;
    }

    /**
     * Opens the login screen and returns false when no user is stored.
     */
    public boolean checkLogin(Context context) {
        if (!getInstance().isLogin()) {
            IntentUtil.lunchLogin(context, null);
            return false;
        }
        return true;
    }

    /**
     * After the login check, state 2 fails with no screen, state 3 opens the status screen, state
     * 0 shows an under-review toast and opens the status screen, and state 6 opens the join
     * screen. Any other value, including 1, passes. For example, a user in state 0 sees the toast
     * and the method returns false.
     */
    public boolean checkUserState(Context context) {
        if (!getInstance().isLogin()) {
            IntentUtil.lunchLogin(context, null);
            return false;
        }

        int user_state = getInstance().getUserInfo().getUser_state();
        switch (user_state) {
            case 2:
                return false;
            case 3:
                UserStateActivity.Companion.lunch(context);
                return false;
            case 0:
                ToastUtils.showLong("您的资料还在审核");
                UserStateActivity.Companion.lunch(context);
                return false;
            case 6:
                JoinVallevelActivity.Companion.lunch(context);
                return false;
        }

        return true;
    }


    /**
     * Expects a stored user, and saves through saveUserInfo so the Unicorn profile is refreshed
     * with the new login name.
     */
    public void updateLoginName(String loginName) {
        UserBean userBean = CommonUtil.getInstance().getUserInfo();
        userBean.setLogin_name(loginName);
        CommonUtil.getInstance().saveUserInfo(userBean);
    }

    public RequestParams getLoginInfo() {
        return Hawk.get(Content.LOGIN_INFO);
    }

    /**
     * The session string is mirrored into the log agent before storage; a null bean sets an empty
     * token and stores null.
     */
    public void saveLoginInfo(RequestParams bean) {
        if(bean == null){
            TkLogAgent.setSessionToken("");
        } else {
            TkLogAgent.setSessionToken(bean.getSession());
        }
        Hawk.put(Content.LOGIN_INFO, bean);
    }

    public int getShareDefaultType() {
        // Defaults to position 0 when no choice has been saved.
        return Hawk.get("share_type_position", 0);
    }

    public boolean setShareDefaultType(int position) {
        return Hawk.put("share_type_position", position);
    }

    /**
     * Binds the push account to the stored user id and skips when there is no id; the outcome is
     * only logged.
     */
    public void bindPush() {
        String uid = getInstance().getUserID();
        if (TextUtils.isEmpty(uid)) {
            LogUtils.e("需要绑定用户id..." + uid);
            return;
        }
        PushServiceFactory.getCloudPushService().bindAccount(uid, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("bindAccount onSuccess : " + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.e("bindAccount onFailed : " + s + "   " + s1);
            }
        });
    }

    public void saveTabSysConfig(MainTabBgBean bean) {
        Hawk.put(Content.SYS_TAB_CONFIG, bean);
    }

    public void saveMainBottomConfig(MainBottomConfig bean) {
        Hawk.put(Content.SYS_BOTTOM_CONFIG, bean);
    }

    public MainBottomConfig getMainBottomConfig() {
        return Hawk.get(Content.SYS_BOTTOM_CONFIG);
    }

    public MainTabBgBean getTabSysConfig() {
        return Hawk.get(Content.SYS_TAB_CONFIG);
    }

    public void saveCacheTkHomeTopBg(TkHomeCacheTopInfo bean) {
        Hawk.put("com.vallevel.platform.home.tk_home_top_config", bean);
    }

    public TkHomeCacheTopInfo getCacheTkHomeTopBg() {
        return Hawk.get("com.vallevel.platform.home.tk_home_top_config");
    }


    /**
     * The stroke width goes to setStroke unchanged, and setStroke takes pixels.
     */
    public static GradientDrawable getDrawable(int bgColor, int boderColor, int boderDp, float rad) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);//填充色
        drawable.setStroke(boderDp, boderColor);
        drawable.setCornerRadius(rad);//设置圆角半径
        return drawable;
    }

    public boolean isRnEnabled(Context context) {
        boolean isLogin = getInstance().isLogin();
        UserBean userInfo = getInstance().getUserInfo();
        // Same rule as a non-visitor: a stored user whose user_state is 1.
        return isLogin && userInfo.getUser_state() == 1;
    }


    /**
     * 获取搜索历史数据
     */
    public List<SearchBean> getSearchHistoryData() {
        // Gives a new empty list when no history is saved, so callers never receive null.
        return Hawk.get("com.vallevel.platform.SEARCH_KEY", new ArrayList<>());
    }

    /**
     * 设置搜索历史数据
     *
     * @param list 搜索历史数据
     */
    public boolean saveSearchHistoryData(List<SearchBean> list) {
        return Hawk.put("com.vallevel.platform.SEARCH_KEY", list);
    }

    /**
     * 清理搜索历史数据
     */
    public boolean cleanSearchHistoryData() {
        return Hawk.delete("com.vallevel.platform.SEARCH_KEY");
    }

    //当前是否为主进程
    public boolean inMainProcess(Context context) {
        // Compares the app's declared process name with the name read from /proc; a null from
        // getProcessName makes this false.
        return TextUtils.equals(context.getApplicationInfo().processName, getProcessName());
    }

    public String getProcessName() {
        BufferedReader cmdlineReader = null;
        try {
            // The cmdline file pads the name with NUL characters, which trim() removes because
            // they sort below space.
            cmdlineReader = new BufferedReader(new FileReader(new File("/proc/" + android.os.Process.myPid() + "/cmdline")));
            return cmdlineReader.readLine().trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveAppProtocolInfo(TkAppProtocolDetail bean) {
        Hawk.put(APP_PROTOCOL_KEY, bean);
    }

    public TkAppProtocolDetail getAppProtocolInfo() {
        // Uses an explicit null default, so a missing record reads as null.
        return Hawk.get(APP_PROTOCOL_KEY,null);
    }
}
