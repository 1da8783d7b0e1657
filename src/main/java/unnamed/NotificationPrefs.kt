package unnamed

/** Push handler slot 8 of PushMessageProcessor and ChatMessageProcessor's cancel handler; no first-commit class found (SP id 264). */
class NotificationPrefs(
    private val notificationDataSource: LocationSource,
    private val settingsState: LocationSource,
) {
    /** A DELETE push, or one for another server: the stored message of that uuid goes. */
    suspend fun onPush(uuid: String?) {
        if (uuid != null) (notificationDataSource.value as NotificationDataSource).delete(uuid)
    }

    /** A chat push already shown or stored is not kept a second time. */
    suspend fun cancel(uuid: String?) = onPush(uuid)
}
