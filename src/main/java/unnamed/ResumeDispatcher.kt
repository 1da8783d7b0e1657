/*
 * Wraps a source flow so that each collection picks, from the fixed caseIndex, which collector
 * wrapper receives the source's values, then collects the source into that wrapper built around
 * the downstream collector. Nothing is shared between collections except the source and the index.
 * The one piece of mutable state, for case 5, is made anew each time collect runs.
 */
package unnamed

class ResumeDispatcher(
    val source: kotlinx.coroutines.flow.Flow<Any?>,
    val caseIndex: Int
) : kotlinx.coroutines.flow.Flow<Any?> {
    /**
     * The branches differ only in the wrapper and the number handed to it. For 0 through 4 that
     * number equals caseIndex, while from 6 onward it is mapped: caseIndex 9 gives BoundCollector
     * with 21, and caseIndex 20 gives SuspendLambdaDispatcher with 14.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        // The branch constants are all distinct, so listing 3 and 4 before 2 does not change which
        // branch matches.
        when (caseIndex) {
            0 -> {
                source.dispatch(BoundCollector(collector, 0))
            }
            1 -> {
                source.dispatch(BoundCollector(collector, 1))
            }
            3 -> {
                source.dispatch(BoundCollector(collector, 3))
            }
            4 -> {
                source.dispatch(BoundCollector(collector, 4))
            }
            2 -> {
                source.dispatch(BoundCollector(collector, 2))
            }
            5 -> {
                // Created inside the branch so two collections of the same ResumeDispatcher never
                // share this state, and each one starts from 0.
                val state = ClosureState(0)
                source.dispatch(ClosureCollector(0, state, collector))
            }
            6 -> {
                source.dispatch(BoundCollector(collector, 8))
            }
            7 -> {
                source.dispatch(BoundCollector(collector, 9))
            }
            8 -> {
                source.dispatch(BoundCollector(collector, 12))
            }
            9 -> {
                source.dispatch(BoundCollector(collector, 21))
            }
            10 -> {
                source.dispatch(BoundCollector(collector, 22))
            }
            11 -> {
                source.dispatch(BoundCollector(collector, 25))
            }
            12 -> {
                source.dispatch(BoundCollector(collector, 27))
            }
            13 -> {
                source.dispatch(BoundCollector(collector, 29))
            }
            14 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 0))
            }
            15 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 6))
            }
            16 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 7))
            }
            17 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 8))
            }
            18 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 9))
            }
            19 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 10))
            }
            20 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 14))
            }
            21 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 16))
            }
            22 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 18))
            }
            23 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 19))
            }
            24 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 20))
            }
            25 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 21))
            }
            26 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 22))
            }
            27 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 23))
            }
            28 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 24))
            }
            else -> {
                // Catches every index not listed, including negatives and anything above 28, so
                // each call to collect still collects the source exactly once.
                source.dispatch(SuspendLambdaDispatcher(collector, 26))
            }
        }
    }
}

/** The collections above, under the name they are called by. */
private suspend fun kotlinx.coroutines.flow.Flow<Any?>.dispatch(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = collect(collector)
