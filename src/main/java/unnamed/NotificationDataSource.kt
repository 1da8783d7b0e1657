package unnamed

/** The stored push messages (SP id 76) over the local push-message repository (SP id 77). */
class NotificationDataSource(private val localSource: LocationSource) {
    suspend fun getNotification(uuid: String): PushPayload? = (localSource.value as PushMessageRepository).sendPushByUuid(uuid)
}
