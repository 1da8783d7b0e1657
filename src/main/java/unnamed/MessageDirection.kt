package unnamed

/** Who sent a chat message; ViewTypeAdapter's chat list uses the ordinal as the view type. */
enum class MessageDirection {
    INCOMING,
    OUTGOING,
    UNKNOWN,
}
