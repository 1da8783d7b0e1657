package unnamed

/**
 * Subclassing keeps the generic response type available at runtime for deserialization.
 */
class DataTypeAdapter : JavaTypeToken<ChatMessagesResponseDto>()
