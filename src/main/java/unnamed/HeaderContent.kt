package unnamed

/** The fields every notification message shares: RegularNotification and CustomHeader. */
interface HeaderContent {
    val received: String
    val title: String
    val text: String
    val buttons: List<Any?>
}
