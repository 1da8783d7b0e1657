package unnamed

/**
 * A push kept in the inbox as its notifications row (PushMessageProcessor): keyed by its own uuid,
 * with the id it is about, its creation time, its inbox lifetime (days) and the message as its wire
 * payload's JSON (toEntity), as PushMessageRepository stores a payload and reads it back.
 */
fun toStoredPush(message: MessageEnvelope): PushMessageEntity = PushMessageEntity(
    message.uuid ?: "",
    message.id,
    message.createdAt,
    message.pushParams?.inboxLifetime,
    GsonHelper.toJson(message.toEntity())
)
