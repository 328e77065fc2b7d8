/*
 * Builds the signed, encrypted request envelope sent to the server and the matching query string
 * for H5 pages. Request bodies go from map to JSON to AES ciphertext, then into a RequestParams
 * with timestamp, session, device fields and an MD5 sign, and finally to a JSON body. The H5 path
 * writes similar fields into URL parameters. Both start from getBaseMapParams, and both sign the
 * ciphertext followed by the timestamp and md5_sign.
 */
package com.vallevel.platform.utils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vallevel.library.utils.AESCipherUtil;
import com.vallevel.platform.bean.RequestParams;
import com.vallevel.platform.utils.gson.GsonUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ParamsUtil {

    /**
     * Appended after the ciphertext and timestamp before hashing, so the receiving side must use
     * the same value to check the sign.
     */
    private static final String md5_sign = "MD5_SIGN_PLACEHOLDER";

    /**
     * Read once when the class loads and reused for every request.
     */
    private static final String version = AppUtils.getAppVersionName();


    /**
     * Builds a body without a log token, so log_token is sent as an empty string.
     */
    private static RequestBody getParams(Map<String, Object> map) {
        return getParams(map, "");
    }

    /**
     * The map is serialized to JSON, then encrypted and wrapped by requestParamsJsonJson, and the
     * body is labelled application/json.
     */
    private static RequestBody getParams(Map<String, Object> map, String logToken) {
        String ciphertext = GsonUtil.getInstance().toJson(map);
        String commonJson = requestParamsJsonJson(ciphertext, logToken);
        return RequestBody.create(MediaType.parse("application/json"), commonJson);
    }


    /***
     *公共参数封装
     */
    public static String requestParamsJsonJson(String paramsJsonjson, String logToken) {
        // Sign example: for ciphertext 'Q1' whose timestamp prints as 1000, MD5 is taken of 'Q1' +
        // '1000' + md5_sign and sent in lowercase. An exception anywhere in this block drops to
        // the catch, which returns the JSON of an empty string instead of an envelope.
        try {
            String ciphertext = AESCipherUtil.encrypt(paramsJsonjson);
            RequestParams requestParams = new RequestParams<>();
            requestParams.setCiphertext(ciphertext);
            requestParams.setTimestamp(TimeUtils.getNowMills());
            // The session comes from the stored login info; without it an empty session is sent.
            RequestParams loginBean = CommonUtil.getInstance().getLoginInfo();
            if (loginBean != null) {
                requestParams.setSession(loginBean.getSession());
            } else
                requestParams.setSession("");
            requestParams.setVersion(version);
            requestParams.setDeviceId(DeviceUtils.getAndroidID());
            requestParams.setSystem("android");
            // The sign reads the ciphertext and timestamp back from requestParams, so both must
            // already be set at this point.
            String md5Data = requestParams.getCiphertext() + requestParams.getTimestamp() + md5_sign;
            String signData = EncryptUtils.encryptMD5ToString(md5Data);
            requestParams.setSign(signData.toLowerCase());
            requestParams.setLog_token(logToken);
            requestParams.setSource_device(DeviceUtils.getManufacturer());
            requestParams.setSource_device_version(DeviceUtils.getModel());
            requestParams.setSystem_version(DeviceUtils.getSDKVersionName());
            requestParams.setAliyun_deviceId(PushServiceFactory.getCloudPushService().getDeviceId());
            // security_user_state is left unset when no tokens are stored.
            if (CommonUtil.getInstance().getTokens() != null)
                requestParams.setSecurity_user_state(CommonUtil.getInstance().getTokens().getUser_state());
            return GsonUtil.getInstance().toJson(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
            return GsonUtil.getInstance().toJson("");
        }
    }

    public static String getH5UrlParasm() {
        return getH5BaseParams(new StringBuilder("?"));
    }


    /**
     * Joins with '&' when url already has a '?', otherwise starts the query, so 'p?a=1' becomes
     * 'p?a=1&ciphertext=...'. url must not be null.
     */
    public static String getH5ParamsUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!url.contains("?")) {
            sb.append("?");
        } else
            sb.append("&");
        return getH5BaseParams(sb);
    }

    /**
     * Returns an empty map when CommonUtil has no tokens; otherwise user_id and user_name both
     * carry getUserID(). A new map is made on each call, so callers can add to it.
     */
    private static Map<String, Object> getBaseMapParams() {
        Map<String, Object> paramMap = new HashMap<>();
        if (CommonUtil.getInstance().getTokens() != null) {
            paramMap.put("user_id", CommonUtil.getInstance().getUserID());
            paramMap.put("user_name", CommonUtil.getInstance().getUserID());
            paramMap.put("login_name", CommonUtil.getInstance().getTokens().getLogin_name());
            paramMap.put("security_user_state", CommonUtil.getInstance().getTokens().getUser_state());
        }
        return paramMap;
    }


    private static String getH5BaseParams(StringBuilder sb) {
        String ciphertext = GsonUtil.getInstance().toJson(getBaseMapParams());
        sb.append("ciphertext=");
        String encoded;
        try {
            // The ciphertext is encrypted, Base64-encoded and then URL-encoded so it travels as
            // one query value. If encryption throws, ciphertext stays the plain JSON and the
            // parameter is sent empty.
            ciphertext = AESCipherUtil.encrypt(ciphertext);
            encoded = URLEncoder.encode(new String(EncodeUtils.base64Encode(ciphertext)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            encoded = "";
        }
        sb.append(encoded);
        sb.append("&");
        sb.append("session=");
        // The session and device values are appended as they are, without URL encoding.
        RequestParams loginBean = CommonUtil.getInstance().getLoginInfo();
        if (loginBean != null) {
            sb.append(loginBean.getSession());
        } else
            sb.append("");
        sb.append("&");
        sb.append("timestamp=");
        long nowMills = TimeUtils.getNowMills();
        String ts = String.valueOf(nowMills);
        sb.append(ts);
        //设备号
        sb.append("&");
        sb.append("deviceId=");
        sb.append(DeviceUtils.getAndroidID());
        //版本号
        sb.append("&");
        sb.append("version=");
        sb.append(version);
        //设备
        sb.append("&");
        sb.append("system=android");
        sb.append("&");
        sb.append("sign=");
        // 签名使用未做 Base64 的密文
        String md5Data = ciphertext + ts + md5_sign;
        String signData = EncryptUtils.encryptMD5ToString(md5Data);
        sb.append(signData.toLowerCase());
        sb.append("&");
        sb.append("source_device=");
        sb.append(DeviceUtils.getManufacturer());
        sb.append("&");
        sb.append("system_version=");
        sb.append(DeviceUtils.getSDKVersionName());
        sb.append("&");
        sb.append("source_device_version=");
        sb.append(DeviceUtils.getModel());
        return sb.toString();
    }

    public static RequestBody getBaseMapRequest() {
        return getParams(getBaseMapParams());
    }

    /**
     * putAll lets the caller's entries replace base keys of the same name; for example, a
     * caller-supplied 'user_id' wins.
     */
    public static RequestBody getMapRequest(Map<String, Object> map) {
        Map<String, Object> baseMapParams = getBaseMapParams();
        baseMapParams.putAll(map);
        return getParams(baseMapParams);
    }

    /**
     * t becomes a Map by a JSON round trip, so only its serialized fields are sent, merged over
     * the base map.
     */
    public static <T> RequestBody getRequestBody(T t) {
        Map<String, Object> baseMapParams = getBaseMapParams();
        Map fromJson = (Map) GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(t), (Type) Map.class);
        baseMapParams.putAll(fromJson);
        return getParams(baseMapParams);
    }

    /**
     * Same as getMapRequest, but logToken goes into the envelope's log_token field.
     */
    public static RequestBody getMapRequest(Map<String, Object> map, String logToken) {
        Map<String, Object> baseMapParams = getBaseMapParams();
        baseMapParams.putAll(map);
        return getParams(baseMapParams, logToken);
    }
}
