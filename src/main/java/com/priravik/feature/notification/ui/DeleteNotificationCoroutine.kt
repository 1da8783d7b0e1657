package com.priravik.feature.notification.ui

import unnamed.AppComponent
import unnamed.MessageEnvelope
import unnamed.Success
import unnamed.toEntity

/**
 * Переводит уведомление в статус Expired
 */
internal suspend fun DeleteNotificationWorker.deleteNotificationCoroutine(deleteNotificationWorkerEntryPoint: AppComponent) {
    // A missing extra becomes an empty string, which the blank check below rejects.
    val extraUuid = inputData.getString("extraNotificationUuid") ?: ""

    // Выходим, если uuid пустой
    if (extraUuid.isBlank()) return

    // Делаем запрос на информацию об уведомлении
    val res = deleteNotificationWorkerEntryPoint.notificationRepositoryProvider.get().getNotification(extraUuid)
    // A non-Success result or null data ends the update silently, and no status is changed.
    val m = (res as? Success)?.data as MessageEnvelope? ?: return

    // Переводим уведомление в статус Expired
    deleteNotificationWorkerEntryPoint.supportRemoteSourceProvider.get().sendStatusEvent(m.toEntity(), "Expired")
}
