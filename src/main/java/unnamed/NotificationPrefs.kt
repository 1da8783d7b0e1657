package unnamed

/** Push handler slot 8 of PushMessageProcessor and ChatMessageProcessor's cancel handler; no first-commit class found (SP id 264). */
class NotificationPrefs(
    private val notificationDataSource: LocationSource,
    private val settingsState: LocationSource,
)
