package unnamed

import android.os.SystemClock
import kotlinx.coroutines.flow.FlowCollector

/**
 * DelayedFlow's collector: hands a value on to [downstream] only when at least [periodMillis] have
 * passed since the last value it handed on, so a burst of taps counts once.
 */
class TimedCollector<T>(
    private val downstream: FlowCollector<T>,
    private val periodMillis: Long,
    private val kind: ThrottleState
) : FlowCollector<T> {
    private var lastEmitAt = Long.MIN_VALUE

    override suspend fun emit(value: T) {
        val now = SystemClock.elapsedRealtime()
        if (lastEmitAt == Long.MIN_VALUE || now - lastEmitAt >= periodMillis) {
            lastEmitAt = now
            downstream.emit(value)
        }
    }
}

/** The third argument of TimedCollector as ThrottledFlowCollector names it: DelayedFlow's kind (0 to 2). */
typealias ThrottleState = Int
