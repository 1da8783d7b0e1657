package unnamed

/** A location provider's state: updating, paused while its source is off, or stopped. */
enum class ProviderState {
    STARTED,
    SUSPENDED,
    STOPPED
}
