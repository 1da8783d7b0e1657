package unnamed

import com.google.gson.annotations.SerializedName

/** CallbackRef is the same wire message under the name its other readers use. */
typealias CallbackRef = PushPayload

/**
 * A push or dialog message as the server sends it (FCM data, socket payload, response body) and as
 * it is stored as JSON; SettingKeyFactory.toMessageEnvelope turns it into a MessageEnvelope.
 */
data class PushPayload(
    val id: String? = null,
    val chatId: String? = null,
    val authorId: String? = null,
    val text: String? = null,
    val payload: Params? = null,
    val channelType: String? = null,
    val isConfirmed: Boolean? = null,
    val clientId: String? = null,
    val authorName: String? = null,
    val timestamp: Long? = null,
    val isRead: Boolean? = null,
    val messageType: String? = null,
    val orderId: String? = null,
    val uuid: String? = null,
    val messageId: String? = null,
    val deliveryTimestamp: Long? = null,
    val messageKey: String? = null,
    val settings: Settings? = null,
) {
    /** DialogueResolver reads the text through this call. */
    fun text(): String? = text

    /** The notification's click intent, which SessionFlowCoroutine 13 reads (not sent or stored). */
    @Transient var intent: android.content.Intent? = null

    /** The push parameters; keys as in PushMessageParams. */
    data class Params(
        @SerializedName("chatMessageId") val id: Long? = null,
        @SerializedName("deeplink") val text: String? = null,
        @SerializedName("showType") val kindCode: Int? = null,
        @SerializedName("showCount") val statusCode: Int? = null,
        @SerializedName("dialogButtons") val items: List<Item?>? = null,
        @SerializedName("ttl") val count: Int? = null,
        @SerializedName("dr") val total: Int? = null,
        @SerializedName("data") val title: String? = null,
        @SerializedName("header") val subtitle: String? = null,
        @SerializedName("hosts") val tags: List<Any>? = null,
        @SerializedName("allowedStatuses") val actions: List<Any>? = null,
        @SerializedName("customHeader") val details: Details? = null,
        @SerializedName("htmlContent") val pair: Pair? = null,
        @SerializedName("inbox") val offset: Int? = null,
        @SerializedName("inboxLifetime") val limit: Int? = null,
    )

    /** The custom header, read into a CustomHeaderDto. */
    data class Details(
        @SerializedName("imgurl") val label: String? = null,
        @SerializedName("icourl") val secondary: String? = null,
        @SerializedName("bgcolor") val primary: String? = null,
        @SerializedName("text") val extra: String? = null,
    )

    /** The HTML content, read into a PushHtmlContent. */
    data class Pair(@SerializedName("url") val key: String? = null, @SerializedName("html") val value: String? = null)

    data class Item(val id: String?, val name: String?, val kind: String?, val value: String?, val extra: String?)

    /** Resend limits: how often a message is retried and how many days its row is kept. */
    data class Settings(val maxRetries: Int? = null, val lifetimeDays: Int? = null)
}

/** The inverse of SettingKeyFactory.toMessageEnvelope, for storing a message. */
fun MessageEnvelope.toEntity(): PushPayload = PushPayload(
    id = id, chatId = uuid, authorId = code, text = text,
    payload = pushParams?.let {
        PushPayload.Params(
            it.chatMessageId, it.deeplink, it.showType.ordinal, it.showCount, null, it.ttl, it.dr, it.data,
            it.header, it.hosts, it.allowedStatuses,
            it.customHeader?.let { h -> PushPayload.Details(h.imgUrl, h.icoUrl, h.bgColor, h.text) },
            it.htmlContent?.let { c -> PushPayload.Pair(c.url, c.html) }, it.inbox, it.inboxLifetime
        )
    },
    channelType = channel.name, isConfirmed = isConfirmed, clientId = clientId, authorName = authorName,
    timestamp = createdAt, isRead = viewed,
)
