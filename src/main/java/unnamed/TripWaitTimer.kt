package unnamed

import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

// The trip screen's waiting timer, BackgroundSyncTask 0 (inferred from
// OrderViewModel2's waitState/timerText and CheckoutCoroutine.updateTimer, which shows the same timer):
// once the followed order is in the driver-waiting state, each clock tick gives the time left of the
// free wait, then the paid time past it.

object TripsResultUtils {
    /** A clock or result value that carries nothing: null, zero, or an empty text or list. */
    @JvmStatic
    fun isEmpty(value: Any?): Boolean = when (value) {
        null -> true
        is Number -> value.toLong() == 0L
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        else -> false
    }
}

/** BackgroundSyncTask 0's match: an order change whose order waits for the rider (WAIT_CLIENT/MIS_DO_WAITING, or the driver-wait codes). */
class OrderPredicate(val kind: Int, val arity: Int, completion: Any?) : suspend (OrderChanged) -> Boolean {
    override suspend fun invoke(changed: OrderChanged): Boolean = changed.order.isWaitingState() || changed.order.isDriverWaitStatus()
}

/** The milliseconds left of [timeout] at each tick of [ticks] (a clock of epoch millis); negative once past. */
@Suppress("FunctionName")
fun TimerFlow(ticks: Flow<*>, timeout: Long, kind: Int): Flow<Long> = flow {
    var start: Long? = null
    ticks.collect { tick ->
        val now = (tick as? Number)?.toLong() ?: System.currentTimeMillis()
        val first = start ?: now.also { start = it }
        emit(timeout - (now - first))
    }
}

/** Shows the time left (or past) of the free wait on the trip screen, as CheckoutCoroutine.updateTimer does. */
class RemainingTimeAction(private val owner: OrderViewModel2, completion: Any?, val kind: Int) : suspend (Long) -> Unit {
    private var initial: Long? = null

    override suspend fun invoke(remaining: Long) {
        val total = initial ?: remaining.also { initial = it }
        owner.waitState.value = if (remaining < 0L) WaitTimeState.WAIT_PAID else WaitTimeState.WAIT_FREE
        val seconds = Math.abs(remaining / 1000L)
        val text = String.format(Locale.getDefault(), "%1\$02d:%2\$02d", seconds / 60L, seconds % 60L)
        // The share of the free wait still left; -1 once the paid time runs.
        val progress = if (remaining < 0L) -1 else if (total > 0L) (remaining * 100L / total).toInt().coerceIn(0, 100) else 0
        owner.timerText.value = Pair(text, progress)
    }
}

/** Without a clock: each order change of a waiting order shows the time its own status gives. */
class SyncAction(private val owner: OrderViewModel2, completion: Any?, val kind: Int) : suspend (Any?) -> Unit {
    private val remainingTime = RemainingTimeAction(owner, null, 0)

    override suspend fun invoke(changed: Any?) {
        // Kind 1 (BackgroundSyncTask 2) collects the timer's time left.
        if (changed is Long) remainingTime.invoke(changed)
        else if (changed is OrderChanged && changed.order.isWaitingState()) remainingTime.invoke(changed.order.remainingMillis())
    }
}

/** [upstream] with [action] run on each value as it passes (kind 3: onEach). */
@Suppress("FunctionName")
fun <T> TransformedFlow(upstream: Flow<T>, action: suspend (T) -> Unit, kind: Int): Flow<T> = upstream.onEach(action)
