package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A flow stage over [upstream] (OrderPanelFragment kind 15: the panel settings' updates), and the
 * app's time source (CoroutineDispatchers.clock()). Inferred from its callers: no kind changes the
 * values, which pass on as the upstream emits them.
 */
class ClockProvider(private val upstream: Flow<Any?>, private val kind: Int) : Flow<Any?> by upstream {
    companion object {
        /** The system clock's time in milliseconds, once a second (inferred period). */
        fun systemClock(): ClockProvider = ClockProvider(flow {
            while (true) {
                emit(System.currentTimeMillis())
                delay(1000L)
            }
        }, 0)
    }
}
