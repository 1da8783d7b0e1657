package unnamed

/** What DriverChatViewModel tells its screen once: every message is new, sending failed, a message went out. */
sealed class DriverChatEvent {
    object AllMessagesNew : DriverChatEvent()

    object MessageSent : DriverChatEvent()

    data class ShowError(val message: String) : DriverChatEvent()
}

/** What the driver chat screen asks of DriverChatViewModel.onAction. */
sealed class DriverChatAction {
    object CallDriverClicked : DriverChatAction()

    object InputClicked : DriverChatAction()

    object SendClicked : DriverChatAction()

    data class ResendClicked(val message: String) : DriverChatAction()

    data class CopyClicked(val message: String) : DriverChatAction()

    data class TextChanged(val text: String?) : DriverChatAction()

    /** MultiTextWatcher 9's name for the typed text. */
    typealias SearchUpdated = TextChanged
}
