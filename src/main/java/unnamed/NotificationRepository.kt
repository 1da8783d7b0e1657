package unnamed

/** The app's notifications (SP id 75), read from NotificationDataSource (SP id 76). */
class NotificationRepository(private val dataSource: LocationSource) {
    /** The stored pushes themselves (ChatMessageProcessor saves a chat push there). */
    internal val messageStore: Lazy<PushMessageRepository> = LazyFactory.create { (dataSource.value as NotificationDataSource).repository }

    /** Success with the notification's MessageEnvelope (null when none is stored), or Failure. */
    suspend fun getNotification(uuid: String): CalculationResult = try {
        val payload = (dataSource.value as NotificationDataSource).getNotification(uuid)
        Success(payload?.let { SettingKeyFactory.toMessageEnvelope(it) })
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Failure(e)
    }
}
