package unnamed

/** Push handler slot 11 of PushMessageProcessor; no first-commit class found (SP id 276). */
class NotificationCounter(
    private val notificationDataSource: LocationSource,
)
