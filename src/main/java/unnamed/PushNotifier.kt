package unnamed

/**
 * PushService's notifier: a received message goes through the push processing
 * (PushMessageProcessor, SP id 257), and what it leaves is posted as a notification
 * (SupportRepository, SP id 185).
 */
class PushNotifier(
    private val processor: dagger.Lazy<PushMessageProcessor>,
    private val poster: dagger.Lazy<SupportRepository>,
) : DialogShower, NotificationService {
    override suspend fun show(envelope: MessageEnvelope) {
        processor.get().handlePush(envelope)?.let { poster.get().show(it) }
    }
}
