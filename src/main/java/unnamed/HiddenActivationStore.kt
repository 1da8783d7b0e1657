/*
 * The hidden promo activation screen's store (IndexedProvider 14; ProviderDispatcher 12 starts it
 * with the launch intent): the link's code is activated by SuspendCaseLambda 12 (which shows the
 * server's answer as an ACTIVATE_PROMO_CODE_RESULT dialog) before the screen closes.
 */
package unnamed

import android.content.Intent
import com.priravik.feature.promo.hidden_activation.presentation.News
import com.priravik.feature.promo.hidden_activation.presentation.State
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.tea.Handler
import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

typealias HiddenActivationState = State

/** First message: the launch intent, whose link carries the code (its "code" parameter). */
data class HandleLaunchIntent(val intent: Intent?)

/** The activation has run (its answer shown by SuspendCaseLambda 12). */
object HiddenPromoActivated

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
                update.state = state.copy(isLoading = false)
                update.effects.add(News.Close)
            }
        }
    }
}

/**
 * Runs SuspendCaseLambda 12 over the code (PromoCodeActivator: tracked on [analytics], the answer a dialog message made
 * by [notices] and shown by [notifier]); the request it makes is this handler's [activatePromoCode], sent as
 * PremiumProgramViewModel.activatePromoCode does.
 */
class HiddenActivationHandler(
    private val client: NetworkRouter, private val hosts: HostResolver, private val auth: AuthStorage?,
    private val analytics: AnalyticsTracker, private val notices: AppUpdateSource, private val notifier: DialogShower,
) : Handler, PromoActivationSource {
    override fun handle(command: Any): Flow<Any> = if (command !is ActivateHiddenPromo) emptyFlow() else flow {
        val activator = PromoCodeActivator(analytics, this@HiddenActivationHandler, notices, notifier)
        @Suppress("UNCHECKED_CAST")
        coroutineScope(SuspendCaseLambda(activator, command.code, null, 12) as suspend CoroutineScope.() -> Unit)
        emit(HiddenPromoActivated)
    }

    /** Success(the server's message), or Failure with the refusal's message or the request's error. */
    override fun activatePromoCode(code: String, continuation: CoroutineContinuation): Any? {
        val call: suspend () -> CalculationResult = { activate(code) }
        @Suppress("UNCHECKED_CAST")
        return call.startCoroutineUninterceptedOrReturn(continuation as Continuation<CalculationResult>)
    }

    private suspend fun activate(code: String): CalculationResult = runCatching {
        val answer = client.executeWithRetry(Request2(
            method = HttpMethod.POST,
            url = hosts.queryHostCandidate("api/v1/promo/activate"),
            // the session's auth key names the rider whose promo it is; the code goes in the
            // query, as the app's ktor client has no JSON converter for a map body (open: ContentNegotiation).
            query = mapOf("authKey" to auth?.loadSession()?.authKey, "code" to code),
            headers = mapOf("Accept" to "application/json"),
        ), 0)
        GsonHelper.gson.fromJson(answer.body, SuccessMessageResponse::class.java)
    }.fold(
        { response -> if (response?.success == true) Success(response.message ?: "") else Failure(Exception(response?.message)) },
        { error -> Failure(error) },
    )
}
