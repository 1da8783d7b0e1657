package unnamed

/** The channel a chat message came by, by the name the server gives it; Unknown for any other name. */
enum class ChannelType {
    Dialogue,
    Push,
    Unknown,
}
