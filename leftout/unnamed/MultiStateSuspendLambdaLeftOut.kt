/*
 * MultiStateSuspendLambda's variants that no file constructs (grep MultiStateSuspendLambda across
 * src+pending: only variants 6 and 12, by SessionFlowCoroutine's cases 4 and 8, which nobody constructs
 * and which stand in SessionFlowCoroutineLeftOut.kt) and whose names exist nowhere in the
 * tree (PrimaryJsonFetcher, StateBinder, PendingMessageViewModel, ItemSaver, SelectionTracker,
 * CallbackCollector, EstimateCalculator ...), or that copy room's InvalidationTracker trigger sync
 * (syncTriggers, variant 22); lead's 17:45 / 18:00 decisions. Moved here verbatim with their invoke
 * arms and the imports only they used; left out of the build (the README lists it). In
 * MultiStateSuspendLambda these variants reach `else -> Unit`. Variants 13 and 14 (store state while
 * started, news while resumed) are back in MultiStateSuspendLambda: com.priravik.tea.bindStore builds them.
 * Variants 1, 3, 4, 6-10, 16-18, 21, 23 and 24 are back too (the plain roles they read stand in
 * MultiStateSuspendLambdaRoles.kt; EventReporter = AnalyticsTracker). Variants 0 and 19 (the two JSON fetches) are back too.
 * Variants 2, 12, 20, 25-28 and the else are back too (their roles in MultiStateSuspendLambdaRoles.kt): this file
 * holds variant 22 alone, a library copy (the README names it).
 */
package unnamed

import android.content.Context
import unnamed.OnEachFlow as ActionFlow
import android.os.Vibrator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.priravik.priravik.feature.services.tracking.TrackingService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Level
import java.util.logging.Logger

internal object MultiStateSuspendLambdaLeftOut {
    // MultiStateSuspendLambda.invoke's arm for variant 22, a library copy (the others are back in MultiStateSuspendLambda).
    suspend fun MultiStateSuspendLambda.invokeLeftOut(receiver: Any?): Any? = when (variant) {
        22 -> syncTriggers(receiver as PooledSession)
        else -> Unit
    }

    private suspend fun syncTriggers(session: PooledSession): Any? {
        // Inside an open transaction the sync is skipped entirely.
        if (session.inTransaction()) {
            return Unit
        }
        val tracker = capturedC as TriggerTracker
        val state = tracker.syncState
        val lock = state.lock
        // The outer lock serialises syncs. running is reset in the finally block even if the
        // transaction throws.
        lock.lock()
        try {
            state.running = true
            // Work out which tables need their triggers added or removed since the last sync.
            val actions: Array<TableAction?>? = state.stateLock.withLock {
                // dirty is cleared under stateLock. A table is active when its count is above
                // zero. For example, counts [2, 0] with states [false, true] give [ADD, REMOVE]
                // and states [true, false].
                if (state.dirty) {
                    state.dirty = false
                    val length = state.counts.size
                    val result = arrayOfNulls<TableAction>(length)
                    var changed = false
                    for (index in 0 until length) {
                        val active = state.counts[index] > 0L
                        val states = state.states
                        val action = if (active != states[index]) {
                            states[index] = active
                            changed = true
                            if (active) TableAction.ADD else TableAction.REMOVE
                        } else {
                            TableAction.NO_OP
                        }
                        result[index] = action
                    }
                    // Null means nothing changed, so no transaction is opened.
                    if (changed) result else null
                } else {
                    null
                }
            }
            try {
                if (actions != null && actions.isNotEmpty()) {
                    session.runInTransaction(
                        TransactionMode.IMMEDIATE,
                        TriggerSyncBlock(actions, tracker, session, null),
                    )
                }
            } finally {
                state.running = false
            }
        } finally {
            lock.unlock()
        }
        return Unit
    }
}
