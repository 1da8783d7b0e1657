/*
 * Launches the scheduled-notification coroutine on the app-wide coroutine scope taken from the
 * singleton component, then returns at once. The result is always success: a failure while getting
 * the component or launching is only logged, and nothing done inside the coroutine affects the
 * worker's result.
 */
package com.priravik.feature.notification.ui.scheduled

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.launch
import unnamed.AppComponent
import unnamed.AppLog

/**
 * Показывает уведомления из отложенных
 */
class ScheduledNotificationWorker(
    private val context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ScheduledNotificationWorkerEntryPoint

    override fun doWork() = kotlin.runCatching {
        val di = EntryPointAccessors.fromApplication(
            context,
            ScheduledNotificationWorkerEntryPoint::class.java
        ) as AppComponent
        di.coroutineScopeProvider.get().launch { scheduledNotificationCoroutine(di) }
    }.onFailure { e ->
        AppLog.error(this, e)
    }.run {
        Result.success()
    }
}
