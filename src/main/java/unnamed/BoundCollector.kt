package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * ResumeDispatcher's collector (kinds 2 and 8): hands each non-null value on to [downstream]. Over
 * ScopedStateHolder's state flow, which starts null, collectors see only set values.
 */
class BoundCollector(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) downstream.emit(value)
    }
}
