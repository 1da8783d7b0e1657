package unnamed

/** One-shot effects of the driver chat screen (ChatSuspendAction branch 0 runs them on ChatFragment). */
sealed interface ChatEffect {
    object ClearInputEffect : ChatEffect

    object ProgramErrorEffect : ChatEffect

    object ReloadEvent : ChatEffect

    data class CopyTextEffect(val text: String) : ChatEffect

    object ShowGreetingEffect : ChatEffect

    /**
     * Chat effect holding only the message text to show.
     */
    data class ShowSnack(val message: String) : ChatEffect
}
