package unnamed

import android.os.SystemClock
import kotlinx.coroutines.flow.FlowCollector

/**
 * DelayedFlow's collector: hands a value on to [downstream] only when at least [periodMillis] have
 * passed since the last value it handed on, so a burst of taps counts once.
 */
class TimedCollector(
    private val downstream: FlowCollector<Any?>,
    private val periodMillis: Long,
    private val kind: Int
) : FlowCollector<Any?> {
    private var lastEmitAt = Long.MIN_VALUE

    override suspend fun emit(value: Any?) {
        val now = SystemClock.elapsedRealtime()
        if (lastEmitAt == Long.MIN_VALUE || now - lastEmitAt >= periodMillis) {
            lastEmitAt = now
            downstream.emit(value)
        }
    }
}
