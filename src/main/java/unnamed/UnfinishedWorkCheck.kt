/*
 * Logs the failed check, then waits attempts times 30 seconds (zero on attempt 0), capped at
 * UnfinishedWork.MAX_DELAY_MILLIS, and returns true to retry.
 */
package unnamed

import androidx.work.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<*>.unfinishedWorkCheck(
    throwable: Throwable,
    attempts: Long
): Boolean {
    Logger.get().error(UnfinishedWork.TAG, "Cannot check for unfinished work", throwable)
    val waitTime = minOf(attempts * 30000L, UnfinishedWork.MAX_DELAY_MILLIS)
    delay(waitTime)
    return true
}
