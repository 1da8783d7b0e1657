/*
 * Runs block immediately through collect, wrapped in a ScopedBlock with mode. Each emit call that
 * returns false first starts the scope's tracker and later has its recorder stop the section with
 * the token.
 */
package unnamed

suspend fun Aggregator.startBlock(
    mode: Int,
    scope: CoroutineDispatcher2,
    block: Function1<*, *>
): Any? {
    val profilingStart = emit() as Boolean
    if (!profilingStart) scope.tracker().start()

    val result = collect(StartMode.IMMEDIATE, ScopedBlock(mode, null, block))

    val profilingEnd = emit() as Boolean
    if (!profilingEnd) {
        val tracker = scope.tracker()
        val recorder = tracker.recorder
        val section = tracker.section
        val token = tracker.token

        recorder.stop(section, token)
    }

    return result
}

// what startBlock names and the first commit doesn't hold, in its plainest form (Aggregator has no
// implementation in the tree, so nothing runs it): the scope's profiler of the block, the start mode (an aggregation key)
// and the block with its mode, which the aggregator's collect runs (its Function2 body hands the continuation to the block).
// Aggregator's emit is suspend to Kotlin (its Continuation parameter) and answers Any?: the profiling check is cast.
interface CoroutineDispatcher2 {
    fun tracker(): SectionTracker
}

interface SectionTracker {
    val recorder: SectionRecorder
    val section: String
    val token: Long
    fun start()
}

fun interface SectionRecorder {
    fun stop(section: String, token: Long)
}

enum class StartMode : AggregationKey { IMMEDIATE }

class ScopedBlock(val mode: Int, val completion: Any?, val block: Function1<*, *>) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? = (block as Function1<Any?, Any?>).invoke(continuation)
}
