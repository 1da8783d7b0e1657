package com.priravik.feature.notification.ui.scheduled

import android.content.Context
import com.priravik.priravik.feature.login.LoginActivity
import unnamed.AppComponent
import unnamed.AppUtils
import unnamed.ApiClient
import unnamed.HelloMessage
import unnamed.LocationSource
import unnamed.MessageEnvelope
import unnamed.Success

/**
 * Показывает отложенное уведомление
 */
internal suspend fun ScheduledNotificationWorker.scheduledNotificationCoroutine(ep: AppComponent) {
    val client = ApiClient(LocationSource.of(ep.pushMessagesApiProvider))

    // Делаем запрос на информацию об уведомлении
    val extraUuid = inputData.getString("extraPushMessageUuid") ?: ""
    val res = client.fetchResource(extraUuid)
    // A non-Success result or null data means nothing is shown.
    val m = (res as? Success)?.data as MessageEnvelope? ?: return

    // Показываем уведомление
    val context: Context = ep.applicationContextModule.context
    val settings: HelloMessage = ep.credentialsStoreProvider.get().getSettings()
    // Shows the notification only when the login or token is empty and LoginActivity is not
    // currently running.
    if ((settings.login.isEmpty() || settings.token.isEmpty()) && !AppUtils.isActivityRunning(context, LoginActivity::class.java)) {
        val shower = ep.notificationShowerProvider.get()
        shower.show(m)
    }
}
