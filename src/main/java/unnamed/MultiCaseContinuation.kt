@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.SuspendActionRunner as ProviderHolder
import unnamed.SuspendingTaskRunner as StateCollector
import unnamed.CoroutineDispatchers as StateSource
import unnamed.SessionStore2 as AnalyticsClient
import unnamed.AppInfoProvider as AppInfo
import kotlin.Result
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.pyaterochka.client.R
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.ticket.TicketActivity
import java.io.Serializable
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import unnamed.SuspendLambdaBase as SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/** SuspendActionRunner's provider (a javax.inject.Provider) under this file's name. */
private typealias l22 = javax.inject.Provider<*>

/** Block 0's name for the phone field's formatted number (its international result, s16/order-a). */
private val InternationalPhoneResult.formattedNumber get() = resultPhone

/**
 * Several small suspend blocks sharing one class; [lambdaId] selects the block
 * and [target] is the object it captured.
 */
class MultiCaseContinuation(
    @JvmField val target: Any?,
    continuation: Continuation<Any?>?,
    @JvmField val lambdaId: Int,
) : SuspendLambda(2, continuation), (Any?, Any?) -> Any? {

    /**
     * Copies lambdaId into the new instance so it runs the same block. The cast throws
     * ClassCastException at once if target does not match the type that id expects. Any id above
     * 22 becomes 23; an id of 30 yields an instance with id 23.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val captured = target
        return when (lambdaId) {
            0 -> MultiCaseContinuation(captured as PhoneEditText, continuation, 0)
            5 -> MultiCaseContinuation(captured as WebView, continuation, 5)
            3 -> MultiCaseContinuation(captured as StateCollector, continuation, 3)
            6 -> MultiCaseContinuation(captured as ProviderHolder, continuation, 6)
            22 -> MultiCaseContinuation(captured as ProviderHolder, continuation, 22)
            else -> MultiCaseContinuation(captured as ProviderHolder, continuation, 23)
        } as Continuation<Unit>
    }

    /**
     * Builds a fresh instance for each call so this one's state is never reused. p1 is ignored by
     * create.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as MultiCaseContinuation).invokeSuspend(Result.success(Unit))

    /**
     * None of the blocks suspends, so each returns its own value (Unit, a provider result or an
     * id) directly. The incoming result is never read.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        return when (lambdaId) {
            0 -> {
                val phoneEditText = target as PhoneEditText
                phoneEditText.setText(phoneEditText.interPhone.formattedNumber)
                Unit
            }
            5 -> {
                (target as WebView).evaluateJavascript("execute();", null)
                Unit
            }
            3 -> {
                val collector = target as StateCollector
                AndroidUtils.buildFlowWithDefaults(
                    collector.dispatchers.value as StateSource,
                    collector.scope,
                    null,
                    StateLambdas(collector, null, 7),
                    10,
                )
            }
            6 -> ((target as ProviderHolder).provider as l22).get()
            22 -> ((target as ProviderHolder).provider as l22).get()
            else -> ((target as ProviderHolder).provider as l22).get()
        }
    }
}
