package unnamed

/** What the support ticket chat shows (ChatTicketEffectsCollector redraws progress, badge, header and input from it). */
data class ChatTicketState(
    val isLoading: Boolean = false,
    val badge: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val isInputVisible: Boolean = false,
    val inputText: String? = null,
    val inputSettings: ChatInputSettings = ChatInputSettings(),
)
