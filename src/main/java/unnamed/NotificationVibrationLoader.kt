package unnamed

/** Notification vibration loader of SupportChatController; no first-commit class found (SP id 300). */
class NotificationVibrationLoader(
    private val notificationDataSource: LocationSource,
    private val settingsState: LocationSource,
)
