package unnamed

/** Notification sound loader of SupportChatController; no first-commit class found (SP id 299). */
class NotificationSoundLoader(
    private val notificationDataSource: LocationSource,
    private val settingsState: LocationSource,
)
