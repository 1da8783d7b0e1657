package unnamed

/** Chat history loader over ChatState (CallSyncCoordinator's third repository, LogoutInteractor's reset); no first-commit class found (SP id 250). */
class ChatHistoryLoader(
    private val chatState: LocationSource,
) {
    /** At sign-out the loaded chat goes with the session. */
    fun reset() {
        (chatState.value as ChatState).messages.value = emptyList()
    }
}
