package unnamed

/** SuspendCaseLambda 25's source: its [connection] gets the case's value once it reports ready. */
interface ConnectionOwner {
    val connection: ReadyConnection
}

/** awaitReady: Unit, or COROUTINE_SUSPENDED and [continuation] resumes once ready. */
interface ReadyConnection {
    fun awaitReady(continuation: CoroutineContinuation): Any?
    fun send(value: Any?)
}
