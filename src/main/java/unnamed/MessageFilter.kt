package unnamed

import android.content.Context
import android.net.Uri
import unnamed.PushShowType.DEFAULT as DefaultCategory
import unnamed.PushShowType.YELLOW_DIALOG as ChatCategory
import unnamed.PermissionState
import unnamed.PermissionState.Chat as AddAddressViewModel
import unnamed.PushInterceptor

/**
 * Filters incoming message envelopes. Built with a [Context] it drops promo code activation
 * results; built with a [PermissionState] it handles new chat messages.
 * Returns null to remove the message from the pipeline.
 */
class MessageFilter : PushInterceptor {

    val kind: Int
    val target: Any

    constructor(addAddressStore: PermissionState) {
        kind = 1
        target = addAddressStore
    }

    constructor(context: Context) {
        kind = 0
        target = context
    }

    /**
     * Kind 0 comes from the Context constructor and any other kind from the PermissionState
     * one, so target is cast to match.
     */
    override suspend fun process(envelope: MessageEnvelope): MessageEnvelope? {
        when (kind) {
            0 -> {
                val context = target as Context
                if (envelope.code == "ACTIVATE_PROMO_CODE_RESULT") {
                    // A promo result is dropped when promo codes are disabled or the promo screen
                    // is already open.
                    if (!AppUtils.isPromoCodeEnabled(context) || AppUtils.isPromoCodeScreenOpen(context)) {
                        return null
                    }
                }
                return envelope
            }
            else -> {
                return when (envelope.code) {
                    "CLI_TCHAT_MNEW" -> {
                        // A missing link, a missing id parameter or a non-numeric value gives
                        // null, which matches only a view model whose routeId is null.
                        val routeId = envelope.pushParams?.deeplink
                            ?.let { Uri.parse(it) }
                            ?.getQueryParameter("id")
                            ?.toLongOrNull()
                        applyFilter(envelope) { it.routeId == routeId }
                    }
                    "CLI_CHAT_MNEW" -> applyFilter(envelope) { true }
                    else -> envelope
                }
            }
        }
    }

    /**
     * Drops the message when the currently shown view model is related. Otherwise it is kept with
     * its category set to chat, and a missing payload is replaced by a blank one first.
     */
    fun applyFilter(envelope: MessageEnvelope, isRelated: (AddAddressViewModel) -> Boolean): MessageEnvelope? {
        (target as PermissionState).state.current.value?.let { viewModel ->
            if (isRelated(viewModel)) {
                return null
            }
        }
        val oldBody = envelope.pushParams ?: PushMessageParams(
            null, "", DefaultCategory, null, emptyList(), 0, 0, "", "", emptyList(), emptyList(), null, null, 0, 0
        )
        val newBody = oldBody.copy(showType = ChatCategory)
        return envelope.copy(pushParams = newBody)
    }
}
