package unnamed

/**
 * A push or inbox message: id (the order or chat it is about), uuid (its own), code, text, push parameters,
 * the confirmed flag, client id, author, creation time in milliseconds, viewed flag and the channel it
 * came by.
 */
data class MessageEnvelope(
    val id: String?,
    val uuid: String?,
    val code: String?,
    val text: String,
    val pushParams: PushMessageParams?,
    val isConfirmed: Boolean,
    val clientId: String,
    val authorName: String,
    val createdAt: Long,
    val viewed: Boolean,
    val channel: ChannelType,
) {
    /** Inbox 0 is a push only; 1 is kept in the inbox and shown, 2 kept in the inbox only. */
    fun shouldStore(): Boolean = (pushParams?.inbox ?: 0) > 0

    /** Shown in the inbox until its inbox lifetime (days) has passed; no lifetime keeps it. */
    fun isVisible(): Boolean {
        val days = pushParams?.inboxLifetime ?: 0
        return days <= 0 || System.currentTimeMillis() - createdAt < days * 86_400_000L
    }
}
