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
    val profilingStart = emit()
    if (!profilingStart) scope.tracker().start()

    val result = collect(StartMode.IMMEDIATE, ScopedBlock(mode, null, block))

    val profilingEnd = emit()
    if (!profilingEnd) {
        val tracker = scope.tracker()
        val recorder = tracker.recorder
        val section = tracker.section
        val token = tracker.token

        recorder.stop(section, token)
    }

    return result
}
