package unnamed

/**
 * The driver chat screen's state (DriverChatViewModel): the trip's messages, the typed text, and
 * whether calling the driver, sending and loading are on.
 */
data class DriverChatState(
    val messages: List<ChatMessageUi>,
    val isCallAllowed: Boolean,
    val driverPhoto: String?,
    val unreadCount: Int,
    val isMessageSending: Boolean,
    val isLoading: Boolean,
    val isDriverCalled: Boolean,
    val inputText: String?,
    /** ChatSuspendAction's: whether the driver shows as online, and as typing (no source sets them yet). */
    val showOnline: Boolean = false,
    val typing: Boolean = false,
)
