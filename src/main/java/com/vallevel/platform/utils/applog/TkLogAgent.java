/*
 * Static entry point for app logging that forwards lifecycle, page and click events to the single
 * TkLogControlCenter. init must run first: until it stores the control center, each tracking
 * method throws a RuntimeException. send asks the control center to queue stored rows for upload.
 * The class also keeps a clock offset in Hawk storage that log timestamps add to the current time,
 * and offers a reflection helper that turns an object's fields into a map for event data.
 */
package com.vallevel.platform.utils.applog;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TkLogAgent {
    public static final String TAG = TkLogAgent.class.getName();
    /**
     * Computed once at class load from the app package name, giving each app its own Hawk key for
     * the clock offset.
     */
    public final static String SYS_TIME_SPAN = AppUtils.getAppPackageName() + ".SYS_TIME_SPAN";
    private static TkLogControlCenter sTkLogControlCenter;

    /**
     * Repeat calls reuse the same control center, because instance() builds it only once, and
     * simply replace the session token.
     */
    public static void init(String sessionToken){
        sTkLogControlCenter = TkLogControlCenter.instance();
        sTkLogControlCenter.setSessionToken(sessionToken);
    }


    public static void setSessionToken(String token){
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
        sTkLogControlCenter.setSessionToken(token);
    }

    public static void send() {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
        sTkLogControlCenter.send();
    }

    public static void onResume(Context context) {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
        // A null context is only logged, so no timing starts.
        if (context == null) {
            Log.i(TAG, "onResume: context is null");
        }else {
            Log.i(TAG, "onResume: " + context.getClass().getName());
            sTkLogControlCenter.onCommonStartTime(context);
        }
    }

    public static void onPause(Context context) {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
        // A null context is skipped without writing a row.
        if (context!=null){
            Log.i(TAG, "onPause: " + context.getClass().getName());
            sTkLogControlCenter.onCommonEndTime(context);
        }

    }

    public static void onPageStart(Context context, String logObjectType, Map<String,Object> dataMap) {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
        if (context!=null){
            Log.i(TAG, "onPause: " + context.getClass().getName());
            sTkLogControlCenter.onPageStart(context,logObjectType,dataMap);
        }
    }

    public static void onPageEnd(Context context, String logObjectType, Map<String,Object> dataMap) {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
        if (context!=null){
            Log.i(TAG, "onPause: " + context.getClass().getName());
            sTkLogControlCenter.onPageEnd(context,logObjectType,dataMap);
        }
    }

    public static void onPageStart(String context, String logObjectType, Map<String,Object> dataMap) {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }

            // String-keyed calls are forwarded without a null check on the page key.
            sTkLogControlCenter.onPageStart(context,logObjectType,dataMap);

    }

    public static void onPageEnd(String context, String logObjectType, Map<String,Object> dataMap) {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
            sTkLogControlCenter.onPageEnd(context,logObjectType,dataMap);

    }
    /**
     * Reads every field declared by the object's own class, private and static ones included but
     * not inherited ones, into a name-to-value map; null input returns null.
     */
    public static Map<String, Object> objectToMap(Object obj) throws Exception {
        if(obj == null){
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            map.put(field.getName(), field.get(obj));
        }
        return map;
    }

    public static void onClickEvent(Context context, String logObjectType, Map<String,Object> dataMap) {
        if (sTkLogControlCenter == null) {
            throw  new RuntimeException("Please initialize Log first");
        }
        if (context!=null){
            Log.i(TAG, "onClickEvent: " + context.getClass().getName());
            sTkLogControlCenter.onCilckEvent(context,logObjectType,dataMap);
        }
    }


    /**
     * A null span is ignored, keeping the previously stored offset.
     */
    public static void setTimeSpan(Long span){
        if (span!=null){
            Hawk.put(SYS_TIME_SPAN,span);
        }
    }

    public static Long getTimeSpan(){
        // Returns 0 when no offset has been saved.
        return  (long) Hawk.get(SYS_TIME_SPAN,0l);
    }
}
