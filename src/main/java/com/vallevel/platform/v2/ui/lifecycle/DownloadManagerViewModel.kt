/*
 * Downloads an APK through the system DownloadManager and polls it once a second, publishing
 * status and percent progress as LiveData. startDownload enqueues the request, stores its id and
 * starts a Timer task. Each run of that task queries the id from the timer thread and posts with
 * postValue. It stops itself on success or failure. getDownloadedFile resolves the saved file on a
 * pool thread, and onCleared stops the shared Timer.
 */
package com.vallevel.platform.v2.ui.lifecycle

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.RejectedExecutionException

class DownloadManagerViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = DownloadManagerViewModel::class.java.simpleName

        /**
         * Polling period in milliseconds; the first poll runs immediately, then one per period.
         */
        private const val DELAY_TIME = 1000L
    }

    private val mTimer = Timer()
    private var mLastObserverTask: TimerTask? = null

    /**
     * These change only while the status is RUNNING, so they keep the last running values after
     * the download ends.
     */
    private var mTotalBytes = 0
    private var mDownloadedBytes = 0

    /**
     * Stays -1 until startDownload enqueues a request; the poll task and getDownloadedFile both
     * query by this id.
     */
    private var mIdentifier = -1L
    private val mProgress = MutableLiveData<Float>()
    private val mStatus = MutableLiveData<Int>()

    val progressLiveData: LiveData<Float> = mProgress
    val statusLiveData: LiveData<Int> = mStatus

    val downloadedBytes: Int
        get() = mDownloadedBytes

    val totalBytes: Int
        get() = mTotalBytes

    val identifier: Long
        get() = mIdentifier

    /**
     * @param url: Download url for desired item
     *
     * @return Returns the ID of the enqueued download
     */
    fun startDownload(url: String): Long {
        // An empty url returns -1 without enqueuing or starting the timer, so identifier keeps any
        // earlier value.
        if (url.isEmpty()) {
            Log.d(TAG, "Download failed: empty url[$url]")
            return -1
        }
        val application = getApplication<Application>()
        val downloadManager =
            application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // The file name includes the current millisecond time, so each call writes a new file in
        // the public Downloads folder.
        val request = DownloadManager.Request(Uri.parse(url))
            .setVisibleInDownloadsUi(false)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "tk-${System.currentTimeMillis()}.apk"
            )
            .setMimeType("application/vnd.android.package-archive")

        val identifier = downloadManager.enqueue(request)
        mIdentifier = identifier
        startDownloadStatusObserverTimer()
        return identifier
    }

    private fun startDownloadStatusObserverTimer() {
        // Cancelling the previous task first keeps a single poller running when a new download
        // starts; the Timer itself stays usable.
        mLastObserverTask?.cancel()
        val timerTask = buildDownloadStatusObserverTask()
        mLastObserverTask = timerTask
        mTimer.schedule(timerTask, 0, DELAY_TIME)
    }

    private fun buildDownloadStatusObserverTask(): TimerTask {
        val application = getApplication<Application>()
        val downloadManager =
            application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // The query captures mIdentifier when the task is built, so this task keeps polling that
        // id even if a later download replaces mIdentifier.
        val query = DownloadManager.Query().setFilterById(mIdentifier)
        return object : TimerTask() {
            override fun run() {
                val cursor = downloadManager.query(query)
                try {
                    // No row for the id is reported as FAILED, and polling stops.
                    if (!cursor.moveToFirst()) {
                        mStatus.postValue(DownloadManager.STATUS_FAILED)
                        cancel()
                        cursor.close()
                        return
                    }
                    val downloadStatus =
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

                    if (downloadStatus == DownloadManager.STATUS_RUNNING) {
                        val totalBytes =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

                        mTotalBytes = totalBytes

                        val downloadedBytesSoFar =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        mDownloadedBytes = downloadedBytesSoFar

                        Log.i(TAG, "On progress[$downloadedBytesSoFar/$totalBytes]")

                        // Gives a percentage, e.g. 2,500,000 of 10,000,000 bytes yields 25.0.
                        val progress = downloadedBytesSoFar.toFloat() * 100 / totalBytes
                        mProgress.postValue(progress)
                    }

                    Log.d(TAG, "queryDownloadStatus[$downloadStatus]")
                    // Status is posted on every tick, PENDING and PAUSED included, and only
                    // SUCCESSFUL or FAILED ends the polling.
                    mStatus.postValue(downloadStatus)

                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL
                        || downloadStatus == DownloadManager.STATUS_FAILED
                    ) {
                        cancel()
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Some thing wrong: ${e.message}")
                }
                cursor.close()
            }
        }
    }

    /**
     * Returns a new LiveData on each call. The COLUMN_LOCAL_URI lookup runs on AsyncTask's pool,
     * and a rejected submission posts null instead of a file.
     */
    fun getDownloadedFile(): LiveData<File?> {
        val liveData = MutableLiveData<File?>()
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                val application = getApplication<Application>()

                val query = DownloadManager.Query()
                query.setFilterById(mIdentifier)

                val downloadManager =
                    application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val cursor = downloadManager.query(query)
                cursor.moveToFirst()
                val localPath =
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                cursor.close()
                // The column holds a URI string, so its path part becomes the File.
                liveData.postValue(File(Uri.parse(localPath).path))
            }
        } catch (e: RejectedExecutionException) {
            liveData.postValue(null)
        }
        return liveData
    }

    /**
     * Cancelling the Timer discards the scheduled poll task, so no LiveData updates follow once
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        mTimer.cancel()
        super.onCleared()
    }
}
