package unnamed

/** Chat messages loader over ChatState (CallSyncCoordinator's second repository); no first-commit class found (SP id 248). */
class ChatMessagesLoader(
    private val chatState: LocationSource,
)
