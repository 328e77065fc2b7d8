/*
 * Receives the push SDK's message callbacks and logs each one under a single tag. Only an opened
 * notification does more: it hands the notification's extra string to the main activity, which
 * handles the launch. Incoming intents go to the base class unchanged.
 */
package com.vallevel.platform.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.vallevel.platform.module.main.MainActivity;

import java.util.Map;

/**
 * 消息接收服务, 消息接收的回调。
 */
public class MyMessageIntentService extends AliyunMessageIntentService {

    private static final String REC_TAG = "MyMessageIntentService";

    @Override
    protected void onHandleIntent(Intent intent) {
        // Keeps the base class's intent handling; without this call none of that handling would
        // run for incoming intents.
        super.onHandleIntent(intent);
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String extra) {
        Log.i(REC_TAG, "onNotificationOpened ：  : " + s + " : " + s1 + " : " + extra);
        // Opening a notification is the only callback here that navigates; the raw extra text is
        // forwarded as is, without being parsed.
        MainActivity.lunchPush(context, extra.toString());
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：  : " + s + " : " + s1 + " : " + s2);
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + s);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：  : " + s + " : " + s1 +"  "+ map + " : " + i + " : " + s2 + " : " + s3);
    }
}
