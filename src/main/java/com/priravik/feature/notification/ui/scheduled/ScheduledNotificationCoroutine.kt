/*
 * Fetches a notification by the UUID from the worker's input data, using a repository built over
 * the push messages API. It shows the notification through the notification shower only when the
 * credential and screen check passes. Any result other than Success ends the coroutine silently.
 */
package com.priravik.feature.notification.ui.scheduled

import android.content.Context
import com.priravik.priravik.feature.login.LoginActivity
import unnamed.AppComponent
import unnamed.AppUtils
import unnamed.NotificationRepository
import unnamed.User
import unnamed.LocationSource
import unnamed.MessageEnvelope
import unnamed.Success

/**
 * Показывает отложенное уведомление
 */
internal suspend fun ScheduledNotificationWorker.scheduledNotificationCoroutine(ep: AppComponent) {
    val client = NotificationRepository(LocationSource.of(ep.pushMessagesApiProvider))

    // Делаем запрос на информацию об уведомлении
    val extraUuid = inputData.getString("extraPushMessageUuid") ?: ""
    // A missing UUID is sent as an empty string; no blank check runs before the request.
    val res = client.getNotification(extraUuid)
    val m = (res as? Success)?.data as MessageEnvelope? ?: return

    // Показываем уведомление
    val context: Context = ep.applicationContextModule.context
    val settings: User = ep.credentialsStoreProvider.get().getCredentials()
    // The notification is shown only when the stored phone or auth key is empty and the current
    // activity is not LoginActivity.
    if ((settings.phone.isEmpty() || settings.authKey.isEmpty()) && AppUtils.getCurrentActivityName(context, true) != LoginActivity::class.java.name) {
        val shower = ep.notificationShowerProvider.get()
        shower.show(m)
    }
}
