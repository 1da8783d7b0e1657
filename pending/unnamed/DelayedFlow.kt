package unnamed

class DelayedFlow(
	private val upstream: kotlinx.coroutines.flow.Flow<Any?>,
	private val delayMillis: Long,
	private val mode: Int,
) : kotlinx.coroutines.flow.Flow<Any?> {
	override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
		// Any mode other than 0 or 1 requires upstream to be a MutableStateHolder.
		when (mode) {
			0 -> upstream.collect(TimedCollector(collector, delayMillis, 1))
			1 -> upstream.collect(TimedCollector(collector, delayMillis, 2))
			else -> (upstream as MutableStateHolder<*>).collect(TimedCollector(collector, delayMillis, 0))
		}
	}
}
