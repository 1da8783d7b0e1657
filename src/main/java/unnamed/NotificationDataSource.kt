package unnamed

/** The stored push messages (SP id 76) over the local push-message repository (SP id 77). */
class NotificationDataSource(private val localSource: LocationSource) {
    internal val repository get() = localSource.value as PushMessageRepository

    suspend fun getNotification(uuid: String): PushPayload? = repository.sendPushByUuid(uuid)

    suspend fun delete(uuid: String) = repository.deleteMessages(uuid)

    suspend fun deleteAll() = repository.deleteAll()
}
