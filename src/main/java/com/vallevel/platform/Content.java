/*
 * Holds the app-wide constants: storage keys, numeric type and status codes, file paths, grouped
 * Android permission names and a view-state enum. Several keys and AppFileDir are computed once in
 * the static initialiser when the class is first loaded, so AppUtils and the application instance
 * must already be usable at that first access.
 */
package com.vallevel.platform;

import android.Manifest;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public class Content {
    public final static String AppJMLinkKey = "appTest";
    public final static String AppAliYunHotfixPreLoad = "com.vallevel.platform.aliyun_hotfix_state";
    public static final int IS_SHOES = 290;
    public static final int SKU_PRODUCT_CLEARANCE_TYPE = 5;
    /**
     * Payment codes share one range with WX_PAY_TYPE (1) further down: 2 bank, 3 Alipay H5 and 4
     * Alipay. PAY_SUCCESS_TYPE (-1) sits outside that range, so it can never be mistaken for a
     * payment method.
     */
    public static final int BANK_PAY_TYPE = 2;
    public static final int ALI_PAY_H5_TYPE = 3;
    public static final int ALI_PAY_TYPE = 4;
    public static final int PAY_SUCCESS_TYPE = -1;
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int product_shose_type = 1;
    /**
     * The package name is read once at class load, so these keys change with the app's package
     * name. Keys written as fixed literals, such as SEARCH_KEY, stay the same.
     */
    public static final String USER_KEY = AppUtils.getAppPackageName() + ".USER_KEY";
    public static final String LOGIN_INFO = AppUtils.getAppPackageName() + ".LOGIN_INFO";
    public static final String TK_HOME_TOP_CONFIG = "com.vallevel.platform.home.tk_home_top_config";
    public static final String WEB_STORAGE = "com.vallevel.platform.web_storage";
    public static final String SEARCH_KEY = "com.vallevel.platform.SEARCH_KEY";
    public static final String SYS_TAB_CONFIG = AppUtils.getAppPackageName() + ".system_tab_config";
    public static final String SYS_BOTTOM_CONFIG = AppUtils.getAppPackageName() + ".system_bottom_config";
    public static final String HOT_SEARCH_KEY = AppUtils.getAppPackageName() + ".HOT_DATA";
    /**
     * Runs in the static initialiser and needs AppApplication.getInstance() to return a live
     * instance. Loading Content before that instance exists breaks the initialisation of the whole
     * class.
     */
    public static final String AppFileDir = AppApplication.getInstance().getFilesDir().getPath();
    /**
     * Built from the external storage root plus DCIM/Camera with a trailing slash, so a file name
     * can be appended directly.
     */
    public static final String CameraDir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
    public static final int PRODUCT_IMAGE_TYPE = 1;
    public static final int PRODUCT_VIDEO_TYPE = 2;
    public static final String JavescriptName = "AndroidAPI";
    public static final int SHARE_SAVE_LOCAL = 3;
    public static final String NoticficationChannelId = "181";

    public static final int PUBLIC_USER_TYPE = 4;
    public static final String RetailChecked = AppUtils.getAppPackageName() + ".retail_checked";
    public static final String CustomChecked = AppUtils.getAppPackageName() + ".custom_checked";
    public static final String WholesaleChecked = AppUtils.getAppPackageName() + ".wholesale_checked";
    /**
     * Kept as a string rather than an int, so it is compared as text.
     */
    public static final String NO_ACTIVITY = "0";
    public static final String SYSTEM_CODE = "android";
    //是否一手
    public static final int PRODUCT_ONE_HAND = 2;
    //是否上市
    public static final int PRODUCT_IS_HAND = 1;
    public static final int PRODUCT_NOT_HAND = 0;
    //是否有货
    public static final int PRODUCT_NOT_OUT_STOCK =0;
    public static final int PRODUCT_OUT_STOCK = 1;
    //商品状态
    public static final int PRODUCT_STATE_WATTING = 0;//待审核
    public static final int PRODUCT_STATE_SELL = 1;//售卖
    public static final int PRODUCT_STATE_TEMP_SELL = 2;  //临时下架
    public static final int PRODUCT_STATE_NOT_SELL = 3; //永久下架
    public static final int PRODUCT_STATE_SELL_OUT = 4; //售罄
    public static final int PRODUCT_STATE_AUTH = 5;
    public static final int PRODUCT_VALID = 1;
    public static final int PRODUCT_INVALID = 0;
    /**
     * The permission groups overlap. The two external storage permissions also appear in
     * EXTERNAL_PERMISSIONS and ABOUT_SELECT_IMAGES_PERMISSIONS, and READ_PHONE_STATE also forms
     * PHONE_STATE_PERMISSIONS.
     */
    public static String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static String[] EXTERNAL_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static String[] PHONE_STATE_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE};

    public static String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static String[] ABOUT_SELECT_IMAGES_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String[] CALL_PHONE_PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE
    };

    /**
     * Share targets use 1 and 2, the same numbers as WX_PAY_TYPE and BANK_PAY_TYPE. A bare value
     * therefore means something only together with the field it came from.
     */
    public static final int WX_FRIEND = 1;
    public static final int WX_ZONE = 2;
    //微信支付
    public static final int WX_PAY_TYPE = 1;

    public enum MultipleStatus {
        /*正文*/
        STATUS_CONTENT,

        /*加载*/
        STATUS_LOADING,

        /*空*/
        STATUS_EMPTY,

        /*错误*/
        STATUS_ERROR,

        /**
         * Kept separate from STATUS_ERROR, so a missing connection can be shown differently from
         * other failures.
         */
        STATUS_NO_NETWORK
    }
}
