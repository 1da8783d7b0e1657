/*
 * The owners of part infra-b's continuation frames, which the tree holds nowhere under any name (issue 35, as
 * FrameOwners.kt): each the suspend member its frame re-enters, written from the frame's call; the types of
 * the locals a frame saves, of which nothing is read, as bare types.
 */
package unnamed

interface SuspendingTask {
    suspend fun execute(arg: Any?): Any?
}

interface ProcessRunner {
    suspend fun run(arg: Any?): Any?
    suspend fun execute(): Any?
}

interface ResultOwner {
    suspend fun resume(): Any?
}

interface RetryingOperation {
    suspend fun retry(attempt: RetryAttempt?): Any?
}

interface RetryAttempt

interface FeatureFlagLoader {
    suspend fun load(): Any?
}

interface FlagEntry
interface FlagResult

interface SuspendingStateLoader {
    suspend fun load(): Any?
}

interface StateLoader {
    suspend fun load(): Any?
}

interface ItemLoader {
    suspend fun load(offset: Int, limit: Int): Any?
}

interface SuspendResultOwner {
    suspend fun collectResult(value: Any?): Any?
}
