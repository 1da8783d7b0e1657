package unnamed

/**
 * Wraps source so that each collection goes through a collector wrapper chosen by caseIndex. Every
 * branch dispatches source exactly once.
 */
class ResumeDispatcher(
    val source: kotlinx.coroutines.flow.Flow<Any?>,
    val caseIndex: Int
) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (caseIndex) {
            2 -> {
                source.dispatch(BoundCollector(collector, 2))
            }
            // From here on, the passed index differs from caseIndex (6 gives 8, 9 gives 21), so
            // renumbering cases changes behaviour.
            6 -> {
                source.dispatch(BoundCollector(collector, 8))
            }
            else -> Unit
        }
    }
}

/** The collections above, under the name they are called by. */
private suspend fun kotlinx.coroutines.flow.Flow<Any?>.dispatch(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = collect(collector)
