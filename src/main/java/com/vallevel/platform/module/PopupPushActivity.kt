/*
 * Hosts Aliyun push notifications that are opened through a popup activity and builds a local
 * notification whose click and dismissal go back to MyMessageIntentService. On open, the extras
 * are passed as JSON to MainActivity and the activity closes at once. receivingNotification builds
 * two service PendingIntents and posts one notification under a fixed id.
 */
package com.vallevel.platform.module

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.vallevel.platform.R
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.receiver.MyMessageIntentService

import org.json.JSONObject

class PopupPushActivity : AndroidPopupActivity() {
    override fun onSysNoticeOpened(title: String, content: String, extraMap: Map<String, String>) {
        // JSONObject(Map) turns each extra into a string field, so MainActivity.lunchPush gets one
        // flat JSON string, e.g. {"k":"v"}.
        val jsonObject = JSONObject(extraMap)
        MainActivity.lunchPush(this, jsonObject.toString())
        // Nothing is shown here, so the activity finishes right after handing off the push.
        finish()
    }

    /**
     * 创建并显示通知，点击和删除时交给 MyMessageIntentService 处理。
     * @param context 应用程序上下文。
     * @param title 推送的通知的标题。
     */
    fun receivingNotification(context: Context, title: String, message: String, extraMap: String) {
//        1/create notification manager
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 2.1 setup action
        // 2.1.1 setup content intent
        val clickIntentContent = Intent(context, MyMessageIntentService::class.java)
        // The click intent carries title, summary and the raw extraMap string so the service can
        // rebuild the push payload.
        clickIntentContent.action = "com.alibaba.push2.action.NOTIFICATION_OPENED"
        clickIntentContent.putExtra("title", title)
        clickIntentContent.putExtra("summary", message)
        clickIntentContent.putExtra("extraMap", extraMap)
        // Both PendingIntents use request code 0, but their actions differ, so they stay distinct.
        // FLAG_UPDATE_CURRENT swaps the extras of an existing match for the newest ones.
        val contentIntent = PendingIntent.getService(context, 0, clickIntentContent, PendingIntent.FLAG_UPDATE_CURRENT)

        // 2.1.2 setup dismiss intent
        val clickIntentDismiss = Intent(context, MyMessageIntentService::class.java)
        // The dismiss intent carries no extras.
        clickIntentDismiss.action = "com.alibaba.push2.action.NOTIFICATION_REMOVED"
        val dismissIntent = PendingIntent.getService(context, 0, clickIntentDismiss, PendingIntent.FLAG_UPDATE_CURRENT)

        // 2.2 setup Notification
        // 2.2.1  setup a default notification builder
        val builder = NotificationCompat.Builder(context , "181")


        // 2.2.3 setup contentIntent and dismiss
        builder.setSmallIcon(R.mipmap.tk_plat_ic_launcher)
            .setContentTitle(title) // 设置标题
            .setContentText(message) // 设置通知内容
            .setAutoCancel(true) // 通知被点击后，自动消失
            .setChannelId("181") // 设置NotificationChannel Id
            .setContentIntent(contentIntent) // 设置通知点击贺的intent
            .setDeleteIntent(dismissIntent)

        // -1 sets every default bit (sound, vibration, lights).
        builder.setDefaults(-1)
        // A fixed id of 1 means each call replaces the previous notification instead of adding
        // another.
        manager.notify(1, builder.build())
    }
}
