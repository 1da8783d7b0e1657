/*
 * Wraps a CoroutineWorker in a callable whose behavior is picked by variant. invoke builds a fresh
 * instance through create and runs invokeSuspend on it. invokeSuspend runs its body only while
 * label is 0, setting label to 1 first, and otherwise returns the passed result.
 */
package unnamed

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

class WorkerSuspendLambda(
    val worker: CoroutineWorker,
    val variant: Int
) {
    var label = 0
    /**
     * The value argument is ignored; the copy keeps the same worker, and any variant other than 0
     * becomes 1.
     */
    fun create(value: Any?): WorkerSuspendLambda {
        return when (variant) {
            0 -> {
                WorkerSuspendLambda(worker, 0)
            }
            else -> {
                WorkerSuspendLambda(worker, 1)
            }
        }
    }

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return when (variant) {
            0 -> {
                val result = create(scope)
                result.invokeSuspend(Unit)
                Unit
            }
            else -> { create(scope).invokeSuspend(Unit) }
        }
    }
    suspend fun invokeSuspend(result: Any?): Any? {
        return when (variant) {
            0 -> {
                if (label == 0) {
                    label = 1
                    error("Not implemented")
                } else result
            }
            else -> {
                // With variant 1, the first pass returns whatever doWork returns; a second call on
                // the same instance skips doWork and hands back result.
                if (label == 0) {
                    label = 1
                    worker.doWork()
                } else result
            }
        }
    }
}
