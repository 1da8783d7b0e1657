package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

class DelayedFlow(
	private val upstream: kotlinx.coroutines.flow.Flow<Any?>,
	private val delayMillis: Long,
	private val mode: Int,
) : kotlinx.coroutines.flow.Flow<Any?> {
	/** OptionsAdapter's form: the third argument is always null and not kept. */
	constructor(upstream: kotlinx.coroutines.flow.Flow<Any?>, delayMillis: Long, unused: Any?, mode: Int) :
		this(upstream, delayMillis, mode)

	override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
		// Any mode other than 0 or 1 requires upstream to be a MutableStateFlow.
		when (mode) {
			0 -> upstream.collect(TimedCollector(collector, delayMillis, 1))
			1 -> upstream.collect(TimedCollector(collector, delayMillis, 2))
			else -> (upstream as MutableStateFlow<*>).collect(TimedCollector(collector, delayMillis, 0))
		}
	}
}
