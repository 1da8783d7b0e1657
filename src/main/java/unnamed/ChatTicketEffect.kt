package unnamed

/** One-shot effects of the support ticket chat (ChatTicketEffectsCollector runs them on ChatTicketFragment). */
sealed interface ChatTicketEffect {
    data class OpenDeepLink(val link: String) : ChatTicketEffect

    object OpenBindTrip : ChatTicketEffect

    object ClearInput : ChatTicketEffect

    data class ShowMessage(val message: String) : ChatTicketEffect

    data class OpenMessageInteraction(val message: ChatMessageVisual) : ChatTicketEffect

    data class ScrollToMessage(val index: Int, val smooth: Boolean) : ChatTicketEffect
}
