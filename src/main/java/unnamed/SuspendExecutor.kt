package unnamed

/**
 * Single-method contract; the caller's continuation goes in and an untyped Object comes back.
 */
interface SuspendExecutor {
    suspend fun execute(): Any?
}
