/*
 * Central log collector behind TkLogAgent: it writes page-timing and click rows to the local
 * database and, on send, moves stored rows to a background uploader. Creating the singleton starts
 * a TkLogThread that shares mCacheLogQueue with it. Start calls record a time per page key in
 * viewPageTime and end calls consume it to compute seconds on the page. send reads all stored
 * rows, groups them into TkLogPostModel batches, appends them to the shared queue and wakes the
 * thread, which uploads each batch and deletes its rows once the upload succeeds.
 */
package com.vallevel.platform.utils.applog;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vallevel.platform.database.DataBaseHelper;
import com.vallevel.platform.database.TkLogBean;
import com.vallevel.platform.module.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

class TkLogControlCenter {
    private final static String TAG = TkLogControlCenter.class.getName();

    /**
     * send closes a batch once it already holds more than this many rows, so each full batch
     * carries 101.
     */
    private static final int MAX_POST_COUNT = 100;


    private static TkLogControlCenter sTkLogControlCenter;
    /**
     * Page key to start time in milliseconds, filled by the start calls and drained by the end
     * calls.
     */
    private final Map<String,Long> viewPageTime = new HashMap<>();

    private TkLogThread mTkLogThread;

    /**
     * Shared with the worker thread, which polls batches from it; send fills it and the worker
     * also returns parked batches to it.
     */
    private ConcurrentLinkedQueue<TkLogPostModel> mCacheLogQueue = new  ConcurrentLinkedQueue<>();


    private String session_token = "";//唯一标识符

    private TkLogControlCenter() {
        // In a fresh instance this is always null, and instance() constructs only one, so a single
        // worker named tk_log_thread is started.
        if (null == mTkLogThread) {
            mTkLogThread = new TkLogThread(mCacheLogQueue);
            mTkLogThread.setName("tk_log_thread");
            mTkLogThread.start();
        }
    }

    static TkLogControlCenter instance() {
        // Double-checked locking: the outer check skips the lock once built, the inner one stops
        // two threads from both constructing.
        if (null == sTkLogControlCenter) {
            synchronized (TkLogControlCenter.class) {
                if (null == sTkLogControlCenter) {
                    sTkLogControlCenter = new TkLogControlCenter();
                }
            }
        }
        return sTkLogControlCenter;
    }

    void send() {
        DataBaseHelper.Companion.getInstance().selectLogInfoList()
                .map(new Function<List<TkLogBean>, List<TkLogPostModel>>() {
                    @Override
                    public List<TkLogPostModel> apply(List<TkLogBean> tkAppLogBeans) throws Exception {
                        List<TkLogPostModel> models = new ArrayList<>();
                        List<TkLogBean> cacheAppLogBeans = new ArrayList<>();
                        // 按批次拆分日志
                        for (TkLogBean beans : tkAppLogBeans) {
                            // Example: 250 rows give batches of 101, 101 and 48; an empty table
                            // still yields one empty batch, which the worker drops.
                            if (cacheAppLogBeans.size() > MAX_POST_COUNT) {
                                // The working list is copied before it is cleared, so the batch
                                // handed to the model is unaffected by the clear.
                                ArrayList<TkLogBean> temp = new ArrayList<>(cacheAppLogBeans);
                                TkLogPostModel model = new TkLogPostModel(temp);
                                models.add(model);
                                cacheAppLogBeans.clear();
                            }
                            cacheAppLogBeans.add(beans);
                        }
                        ArrayList<TkLogBean> temp = new ArrayList<>(cacheAppLogBeans);
                        TkLogPostModel model = new TkLogPostModel(temp);
                        models.add(model);
                        return models;
                    }
                })
                .subscribe(new Observer<List<TkLogPostModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TkLogPostModel> tkAppLogPostModels) {
                        // Wakes the worker; if it is already busy the call returns at once and the
                        // worker finds these batches on its next poll.
                        mCacheLogQueue.addAll(tkAppLogPostModels);
                        if (null != mTkLogThread) {
                            mTkLogThread.notifyRun();
                        }
                    }

                    // Read failures and completion are not acted on, so nothing is queued on
                    // error.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    void setSessionToken(String token){
        this.session_token = token;
    }

    void onCommonStartTime(Context context){
        if (context instanceof  BaseActivity){
            synchronized (TkLogControlCenter.class){
                String pageName = ((BaseActivity) context).getPage_token();
                viewPageTime.put(pageName,System.currentTimeMillis());
            }

        }
    }

    void onCommonEndTime(Context context){
        TkLogBean logBean =   new TkLogBean();
        String pageName ="";
        if (context instanceof BaseActivity){
            pageName = ((BaseActivity) context).getPage_token();
        }
        logBean.setSource_device(DeviceUtils.getManufacturer());
        logBean.setSource_device_version(DeviceUtils.getModel());
        logBean.setSystem_version(DeviceUtils.getSDKVersionName());
        logBean.setCreate_date(getCreateTime());
        // Empty or null token: the row is tagged with a guest label plus the Android ID.
        if (TextUtils.isEmpty(session_token)){
            logBean.setSession_token("游客" + DeviceUtils.getAndroidID());
        }else {
            logBean.setSession_token(session_token);
        }
        logBean.setPage_token(pageName);
        logBean.setLog_object_type("common_page");
        Long startTime = 0L;
        // Without a recorded start for this page nothing is written; removing the entry means only
        // the first end after a start produces a row.
        if (viewPageTime.containsKey(pageName)){
            startTime = viewPageTime.get(pageName);
            viewPageTime.remove(pageName);
            if (startTime!=null && startTime>0){
                // Whole seconds, truncated, e.g. 61999 ms gives 61.
                logBean.setTime_on_page((int) ((System.currentTimeMillis() - startTime)/1000));
            }else {
                logBean.setTime_on_page(0);
            }
            logBean.setLog_content("");
            // Subscribing triggers the insert; the emitted value is discarded.
            DataBaseHelper.Companion.getInstance().insetLogInfo(logBean)
                    .subscribe(aLong -> {
                    });

        }
    }

    void onCilckEvent(Context context, String logObjectType, Map<String,Object> dataMap){
        TkLogBean logBean =   new TkLogBean();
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
        // Click rows always get a zero duration and are written unconditionally, with the map
        // serialized as JSON when present.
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
        // Starts string-keyed timing; a repeat start for the same key overwrites the earlier time.
        synchronized (viewPageTime){
            viewPageTime.put(context,System.currentTimeMillis());
        }


    }

    void onPageEnd(String context, String logObjectType, Map<String,Object> dataMap ){

        TkLogBean logBean =   new TkLogBean();

        // Copied as is; unlike the context-based writers there is no guest fallback when it is
        // empty.
        logBean.setSession_token(session_token);
        logBean.setSource_device(DeviceUtils.getManufacturer());
        logBean.setSource_device_version(DeviceUtils.getModel());
        logBean.setSystem_version(DeviceUtils.getSDKVersionName());
        logBean.setCreate_date(getCreateTime());
        logBean.setPage_token(context);
        logBean.setLog_object_type(logObjectType);
        Long  startTime = 0L;
        // Unlike onCommonEndTime, a row is written even without a recorded start, with duration 0.
        if (viewPageTime.containsKey(context)){
            startTime = viewPageTime.get(context);
            viewPageTime.remove(context);
            if (startTime!=null){
                // The cast applies before the division: int of the millisecond difference, then
                // divided by 1000, e.g. 2500 ms gives 2.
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
                .subscribe(aLong -> {
                });
    }



    /**
     * Adds the offset from TkLogAgent.getTimeSpan to the current time before formatting, so a
     * stored offset of 5000 moves every timestamp 5 seconds later.
     */
    private String getCreateTime(){
        return  TimeUtils.millis2String(TimeUtils.getNowMills()+TkLogAgent.getTimeSpan());
    }



}
