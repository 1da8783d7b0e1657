package unnamed

/** Chat sender over ChatRemoteSource; no first-commit class found (SP id 251). */
class ChatSender(
    private val chatRemoteSource: LocationSource,
)
