/*
 * Records page-view durations and click events as TkLogBean rows in the local database, through an
 * eagerly created singleton. A start call stores the current time under a page key in
 * viewPageTime; the matching end call removes that time, computes whole seconds on the page, fills
 * in device details, the session token and an offset-adjusted timestamp, and inserts the row.
 * Click events skip timing and store their map as JSON. The session token is shared by every
 * writer, and end calls only pair with start calls made on this same instance.
 */
package com.vallevel.platform.utils.applog;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vallevel.platform.database.DataBaseHelper;
import com.vallevel.platform.database.TkLogBean;
import com.vallevel.platform.module.base.BaseActivity;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TKLog {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static TKLog  instance = new TKLog();

    /**
     * Maps a page key to the millisecond time its timing started; the matching end call removes
     * the entry when it reads it.
     */
    private final Map<String,Long>  viewPageTime = new HashMap<>();


    /**
     * Empty until setSessionToken is called; the context-based writers then fall back to a guest
     * identifier.
     */
    private String session_token = "";//唯一标识符

    private TKLog(){}

    public static TKLog getInstance(){
        return  instance;
    }

    void setSessionToken(String token){
        this.session_token = token;
    }

    /**
     * 页面计时
     * @param context 页面
     */
    void onCommonStartTime(Context context){
        // Only BaseActivity contexts are timed; a repeat start for the same page token overwrites
        // the earlier time.
        if (context instanceof BaseActivity){
            String pageName = ((BaseActivity) context).getPage_token();
            synchronized (viewPageTime){
                viewPageTime.put(pageName,System.currentTimeMillis());
            }
        }
    }

    /**
     * 页面计时
     * @param context 页面
     */
    void onCommonEndTime(Context context){
        TkLogBean  logBean =   new TkLogBean();
        String pageName ="";
        if (context instanceof BaseActivity){
            pageName = ((BaseActivity) context).getPage_token();
        }
        logBean.setSource_device(DeviceUtils.getManufacturer());
        logBean.setSource_device_version(DeviceUtils.getModel());
        logBean.setSystem_version(DeviceUtils.getSDKVersionName());
        logBean.setCreate_date(getCreateTime());
        // An empty or null token is replaced by a guest label followed by the device's Android ID.
        if (TextUtils.isEmpty(session_token)){
            logBean.setSession_token("游客" + DeviceUtils.getAndroidID());
        }else {
            logBean.setSession_token(session_token);
        }
        logBean.setPage_token(pageName);
        logBean.setLog_object_type("common_page");
        Long startTime = 0L;
        // A row is written only when a start time was recorded for this page; removing the entry
        // means a second end call for the same start logs nothing.
        if (viewPageTime.containsKey(pageName)){
            startTime = viewPageTime.get(pageName);
            viewPageTime.remove(pageName);
            if (startTime!=null && startTime>0){
                // Whole seconds, truncated: a start at 10000 ms and an end at 12500 ms records 2.
                logBean.setTime_on_page((int) ((System.currentTimeMillis() - startTime)/1000));
            }else {
                logBean.setTime_on_page(0);
            }
            logBean.setLog_content("");
            // Subscribing starts the insert; the emitted Long is ignored.
            DataBaseHelper.Companion.getInstance().insetLogInfo(logBean)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                        }
                    });

        }
    }

    void onCilckEvent(Context context, String logObjectType, Map<String,Object> dataMap){
        TkLogBean  logBean =   new TkLogBean();
        String pageName ="";
        if (context instanceof BaseActivity){
            pageName = ((BaseActivity) context).getPage_token();
        }
        logBean.setSource_device(DeviceUtils.getManufacturer());
        logBean.setSource_device_version(DeviceUtils.getModel());
        logBean.setSystem_version(DeviceUtils.getSDKVersionName());
        logBean.setCreate_date(getCreateTime());
        if (TextUtils.isEmpty(session_token)){
            logBean.setSession_token("游客" + DeviceUtils.getAndroidID());
        }else {
            logBean.setSession_token(session_token);
        }
        logBean.setPage_token(pageName);
        // Clicks carry no duration and are written on every call, with the map serialized as JSON
        // content when given.
        logBean.setTime_on_page(0);
        logBean.setLog_object_type(logObjectType);
        if (dataMap!=null){
            JSONObject  param = new JSONObject(dataMap);
            logBean.setLog_content(param.toString());
        }
        DataBaseHelper.Companion.getInstance().insetLogInfo(logBean)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                });
    }


    /**
     * 页面开始事件
     * @param context 上下文
     * @param logObjectType 页面
     * @param dataMap  附加数据
     */
    void onPageStart(Context context, String logObjectType, Map<String,Object> dataMap){

        if (dataMap!=null){
            JSONObject  param = new JSONObject(dataMap);
        }

    }

    /**
     * 页面结束事件
     * @param context 上下文
     * @param logObjectType 页面
     * @param dataMap  附加数据
     */
    void onPageEnd(Context context, String logObjectType, Map<String,Object> dataMap ){
        if (dataMap!=null){
            JSONObject  param = new JSONObject(dataMap);
        }
    }

    /**
     * 页面开始事件
     * @param context 页面标识
     * @param logObjectType 页面
     * @param dataMap  附加数据
     */
    void onPageStart(String context, String logObjectType, Map<String,Object> dataMap){
        // Keys the start time by the caller-supplied page string, pairing with the string overload
        // of onPageEnd.
        synchronized (viewPageTime){
            viewPageTime.put(context,System.currentTimeMillis());
        }


    }

    void onPageEnd(String context, String logObjectType, Map<String,Object> dataMap ){

        TkLogBean  logBean =   new TkLogBean();

        // The token is stored as is, with no guest fallback as in the context-based writers.
        logBean.setSession_token(session_token);
        logBean.setSource_device(DeviceUtils.getManufacturer());
        logBean.setSource_device_version(DeviceUtils.getModel());
        logBean.setSystem_version(DeviceUtils.getSDKVersionName());
        logBean.setCreate_date(getCreateTime());
        logBean.setPage_token(context);
        logBean.setLog_object_type(logObjectType);
        Long  startTime = 0L;
        if (viewPageTime.containsKey(context)){
            startTime = viewPageTime.get(context);
            viewPageTime.remove(context);
            if (startTime!=null){
                // The millisecond difference is cast to int and then divided by 1000, so 2500 ms
                // records 2; with no recorded start the duration is 0 and the row is still
                // written.
                logBean.setTime_on_page((int) (System.currentTimeMillis()-startTime)/1000);
            }else {
                logBean.setTime_on_page(0);
            }

        }else {
            logBean.setTime_on_page(0);
        }
        if (dataMap!=null){
            JSONObject  param = new JSONObject(dataMap);
            logBean.setLog_content(param.toString());
        }
        DataBaseHelper.Companion.getInstance().insetLogInfo(logBean)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                });
    }



    /**
     * Timestamps use the current time plus the offset saved by TkLogAgent.setTimeSpan, 0 if none
     * was saved, formatted with the TimeUtils default pattern.
     */
    private String getCreateTime(){
        return  TimeUtils.millis2String(TimeUtils.getNowMills()+TkLogAgent.getTimeSpan());
    }

}
