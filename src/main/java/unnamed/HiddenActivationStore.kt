/*
 * The hidden promo activation screen's store (IndexedProvider 14; ProviderDispatcher 12 starts it
 * with the launch intent): the link's code is sent as a promo code activation, and the server's
 * answer is shown once before the screen closes.
 */
package unnamed

import android.content.Intent
import com.priravik.feature.promo.hidden_activation.presentation.News
import com.priravik.feature.promo.hidden_activation.presentation.State
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.tea.Handler
import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

typealias HiddenActivationState = State

/** First message: the launch intent, whose link carries the code (its "code" parameter). */
data class HandleLaunchIntent(val intent: Intent?)

/** The server's answer to the activation. */
data class HiddenPromoActivated(val activated: Boolean, val message: String?)

/** Command: send [code] for activation. */
data class ActivateHiddenPromo(val code: String)

class HiddenActivationReducer : Reducer {
    override fun reduce(update: StateUpdate, message: Any) {
        val state = update.state as State
        when (message) {
            is HandleLaunchIntent -> {
                val code = message.intent?.data?.getQueryParameter("code").orEmpty()
                if (code.isBlank()) {
                    update.effects.add(News.Close)
                } else {
                    update.state = state.copy(code = code, isLoading = true)
                    update.commands.add(ActivateHiddenPromo(code))
                }
            }

            is HiddenPromoActivated -> {
                update.state = state.copy(isLoading = false, activated = message.activated)
                update.effects.add(News.ShowMessage(message.message, message.activated))
                update.effects.add(News.Close)
            }
        }
    }
}

/** Sends the code as PremiumProgramViewModel.activatePromoCode does; a failed request is not activated. */
class HiddenActivationHandler(private val client: NetworkRouter, private val hosts: HostResolver, private val auth: AuthStorage? = null) : Handler {
    override fun handle(command: Any): Flow<Any> = if (command !is ActivateHiddenPromo) emptyFlow() else flow {
        val response = runCatching {
            val answer = client.executeWithRetry(Request2(
                method = HttpMethod.POST,
                url = hosts.queryHostCandidate("api/v1/promo/activate"),
                // s10-pay: the session's auth key names the rider whose promo it is; the code goes in the
                // query, as the app's ktor client has no JSON converter for a map body (open: ContentNegotiation).
                query = mapOf("authKey" to auth?.loadSession()?.authKey, "code" to command.code),
                headers = mapOf("Accept" to "application/json"),
            ), 0)
            GsonHelper.gson.fromJson(answer.body, SuccessMessageResponse::class.java)
        }.getOrNull()
        emit(HiddenPromoActivated(response?.success == true, response?.message))
    }
}
