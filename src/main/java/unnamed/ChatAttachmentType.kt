package unnamed

/** What a chat attachment carries; OrderRecord is the order (trip) one. */
enum class ChatAttachmentType {
    Order,
}
