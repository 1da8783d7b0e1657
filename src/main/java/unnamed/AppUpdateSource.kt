package unnamed

import java.util.Random
import java.util.UUID

/**
 * The message factory (SP id 146, over the debug settings): each message the app makes for itself
 * (a dialog, a local push) starts as [create]'s blank envelope, and the caller copies its content
 * in. NotificationScheduler and VoipCallLayoutBinding call it MessageFactory, BankCardSuggestionHelper
 * DialogueFactory; the app-update checker (SP id 145) holds it too.
 */
class AppUpdateSource(val debugSettings: LocationSource) {

    /**
     * A blank message of [channel], made now: a fresh numeric uuid (it is also the notification
     * id) and client id, no text and no push parameters. [params] are the message's own
     * parameters; every caller hands in none.
     */
    fun create(params: Map<String, Any?>, channel: ChannelType): MessageEnvelope = MessageEnvelope(
        id = null,
        uuid = (Random().nextInt() + 10000).toString(),
        code = null,
        text = "",
        pushParams = null,
        isConfirmed = false,
        clientId = UUID.randomUUID().toString(),
        authorName = "",
        createdAt = System.currentTimeMillis(),
        viewed = false,
        channel = channel,
    )
}

typealias MessageFactory = AppUpdateSource
typealias DialogueFactory = AppUpdateSource
