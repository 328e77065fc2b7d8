/*
 * Schedules periodic log uploads through WorkManager and logs how that work progresses. A single
 * lazily created helper builds its constraints and request once, in init. startWorkUpload enqueues
 * that request under a fixed unique name and then observes the same request's id, so the logged
 * updates belong to the work just scheduled.
 */
package com.vallevel.platform.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.AppApplication
import com.vallevel.platform.utils.applog.LogUploadWorker

import java.util.concurrent.TimeUnit

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

class TkLogWorkManagerHelper {

    /**
     * Built once and reused, so the id observed in startWorkUpload matches the request that was
     * enqueued.
     */
    private var saveRequest: PeriodicWorkRequest
    private var constraints: Constraints

    init {
        // Uploads run only while a network is connected and the battery is not low.
        constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()
        // 15 minutes is WorkManager's minimum periodic interval; the first run waits 1 minute.
        saveRequest =
            PeriodicWorkRequestBuilder<LogUploadWorker>(15, TimeUnit.MINUTES)
                .setInitialDelay(1, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
    }

    companion object instance {
        const val TK_LGO_WORK_MANAGER_UNIQUE = "com.totopi.platform.enqueueUniquePeriodicWork"
        /**
         * SYNCHRONIZED makes concurrent first accesses create only one helper.
         */
        private val logWorkManagerHelperDelegate: Lazy<TkLogWorkManagerHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TkLogWorkManagerHelper() }
        val logWorkManagerHelper:TkLogWorkManagerHelper by logWorkManagerHelperDelegate
    }

    /**
     * REPLACE cancels any work already under this name, so each call restarts the schedule along
     * with its initial delay; the observer logs every WorkInfo change while owner is active.
     */
    fun startWorkUpload(owner: LifecycleOwner) {
        WorkManager.getInstance(AppApplication.getInstance()).enqueueUniquePeriodicWork(TK_LGO_WORK_MANAGER_UNIQUE, ExistingPeriodicWorkPolicy.REPLACE, saveRequest)
        WorkManager.getInstance(AppApplication.getInstance()).getWorkInfoByIdLiveData(saveRequest.id).observe(owner, Observer {
            LogUtils.d(it)
        })
    }


}
