/*
 * WorkManager worker that finishes at once with a success result and does no work. It also
 * overrides the background scheduler only to return the RxWorker default.
 */
package com.vallevel.platform.utils.applog

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Scheduler
import io.reactivex.Single

class LogUploadWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    override fun getBackgroundScheduler() : Scheduler {
        return super.getBackgroundScheduler()
    }
    override fun createWork(): Single<ListenableWorker.Result> {
       return Single.just(ListenableWorker.Result.success())
    }
}
