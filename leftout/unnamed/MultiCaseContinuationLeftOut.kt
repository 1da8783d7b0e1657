/*
 * The blocks of MultiCaseContinuation that nothing in the tree constructs (only ids 3, 6, 22 and 23
 * are built: SuspendingTaskRunner and SuspendActionRunner), moved here verbatim (17:45 decision on
 * mixed switchboards): config load (13; SDK init 14, scheduling 15, refresh 16, reload 18 and the lifecycle
 * client 21 are back in MultiCaseContinuation, s27/oa); personal-data support ticket (2) is back in MultiCaseContinuation (s20/order-c); session (20), result events (1), dependency warm-up (4), advertising id (8), state snapshot
 * (9), action host (17), screen receiver tracking (7), event dispatch (10) and login flow (12) are back in MultiCaseContinuation (s19/order-a); 19 (the unbind-card rationale's support button) and 11 (the
 * notification sound's stop) are back in MultiCaseContinuation (s17/order-b). Blocks 0 (a phone field's text
 * reformatted) and 5 (a page's execute() script) are back in MultiCaseContinuation (s16/order-a). Left out of the
 * build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
package unnamed

import unnamed.SuspendActionRunner as ProviderHolder
import javax.inject.Provider as l22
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

internal class MultiCaseContinuationLeftOut(val target: Any?, val lambdaId: Int) {
    fun create(captured: Any?, continuation: Continuation<Any?>): Any = when (lambdaId) {
            13 -> MultiCaseContinuation(captured as ConfigLoader, continuation, 13)
        else -> Unit
    }

    fun invokeSuspend(result: Any?): Any? {
        return when (lambdaId) {
            13 -> {
                val loader = target as ConfigLoader
                val source = loader.source as ConfigSource
                val callable = SourceLambdas(source, 6)
                val single = nc7(callable, 0)
                val scheduler = m12.a()
                // The result is delivered to ConsumerLambdas bound to the loader. null is passed
                // as the second argument.
                qr1.c(oc7(single, scheduler)).a(ConsumerLambdas(loader, 17), null)
                Unit
            }
            else -> Unit
        }
    }
}
