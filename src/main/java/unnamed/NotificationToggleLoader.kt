package unnamed

/** Push handler slot 7 of PushMessageProcessor (DELETE_ALL); no first-commit class found (SP id 270). */
class NotificationToggleLoader(
    private val notificationDataSource: LocationSource,
    private val settingsState: LocationSource,
) {
    /** A DELETE_ALL push: every stored push message goes. */
    suspend fun reset() {
        (notificationDataSource.value as NotificationDataSource).deleteAll()
    }
}
