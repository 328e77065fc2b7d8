/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder and
 * starts installation when the completion broadcast reports success. downloadAPK must run first,
 * because it sets downloadManager, downloadId and apkPath and registers the receiver. The receiver
 * calls checkStatus, which looks up this download's row by id and either installs or shows a
 * failure toast. The isInstall flag limits installation to once per downloadAPK call.
 */
package com.vallevel.platform.utils.http.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.vallevel.platform.v2.utils.AndroidUtil;

import java.io.File;

public class DownloadUtils {

    private Context mContext;
    private DownloadManager downloadManager;

    private long downloadId;
    /**
     * Unregisters itself only when the broadcast carries this download's id. checkStatus still
     * runs for every completion broadcast received, and it always queries this download's id.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                mContext.unregisterReceiver(this);
            }
            checkStatus();
        }
    };
    private String apkPath;
    /**
     * Reset by each downloadAPK call and set when installation starts.
     */
    private boolean isInstall = false;

    public DownloadUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void downloadAPK(String url, String apkName) {
        isInstall = false;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
//在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        request.setDestinationUri(Uri.fromFile(file));
        apkPath = file.getPath();

        // This call overrides the VISIBILITY_VISIBLE set above, so the notification also remains
        // after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);//开始下载
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 检查下载状态
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        // If the row no longer exists, moveToFirst returns false and nothing happens apart from
        // closing the cursor.
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    // Paused, pending and running states are ignored; only success and failure
                    // lead to an action.
                    Toast.makeText(mContext, "下载App失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        cursor.close();
    }

    /**
     * 下载到本地后执行安装
     */
    private void installAPK() {
        // The flag is checked again inside the lock, so two near-simultaneous calls start at most
        // one installation.
        if (!isInstall) {
            synchronized (this) {
                if (!isInstall) {
                    isInstall = true;
                    AndroidUtil.INSTANCE.installApk(mContext, new File(apkPath));
                }
            }
        }
    }


    /**
     * Opens the system screen for allowing installs from unknown sources. FLAG_ACTIVITY_NEW_TASK
     * is added because mContext may not be an Activity.
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
