package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ChainedSuspendCollector<T>(
    private val collector: FlowCollector<T>,
    private val function: suspend (T) -> T,
    private val caseIndex: Int // 0 — передаётся результат function, иначе исходное значение
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // При caseIndex == 0 значение трансформируется, иначе function вызывается, а передаётся исходное значение
        val next = if (caseIndex == 0) function(value) else {
            function(value)
            value
        }

        // If function throws, nothing is forwarded downstream.
        collector.emit(next)
    }
}
