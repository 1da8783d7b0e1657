package unnamed

/** Push handler slot 9 of PushMessageProcessor; no first-commit class found (SP id 271). */
class NotificationStateObserver(
    private val settingsState: LocationSource,
)
