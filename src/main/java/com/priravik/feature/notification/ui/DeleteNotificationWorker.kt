/*
 * Cancels the system notification whose ID arrives in the input data, then launches a coroutine on
 * an app-wide scope that marks the matching notification as Expired. doWork returns right after
 * the launch, so the worker reports success before that coroutine finishes. It also reports
 * success when a step inside runCatching throws, after logging the error.
 */
package com.priravik.feature.notification.ui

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
import androidx.core.app.NotificationManagerCompat

/**
 * Убирает системное уведомление и переводит уведомление в статус Expired
 */
class DeleteNotificationWorker(
    private val context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DeleteNotificationWorkerEntryPoint

    override fun doWork() = kotlin.runCatching {
        // Системное уведомление
        with(inputData) {
            val pushMessageId = getInt("extraNotificationId", 0)
            // Zero is the default for a missing key, so a zero ID skips the cancel.
            if (pushMessageId != 0) {
                NotificationManagerCompat.from(applicationContext).cancel(pushMessageId)
            }
        }

        val di = EntryPointAccessors.fromApplication(
            context,
            DeleteNotificationWorkerEntryPoint::class.java
        ) as AppComponent
        di.coroutineScopeProvider.get().launch { deleteNotificationCoroutine(di) }
    }.onFailure { e ->
        AppLog.error(this, e)
    }.run {
        Result.success()
    }
}
