/*
 * Runs a worker either directly when kind is 0 or through a guarded path that maps the outcome to
 * a result. The guarded path starts a nested kind-0 runner, turns a stop into Failure and
 * cancellation or any other error into Retry, then stores the result in a transaction.
 */
package unnamed

import androidx.work.impl.WorkerStoppedException
import java.util.concurrent.CancellationException

internal class WorkerRunner(
    private val worker: WorkerWrapper,
    private val kind: Int,
) {
    suspend fun run(): Any? = if (kind == 0) runWorker() else runGuarded()

    private suspend fun runWorker(): Any? = worker.c()

    private suspend fun runGuarded(): Any? {
        val result = try {
            CoroutineLauncher.runCoroutine(worker.l) { WorkerRunner(worker, 0).run() } as WorkerResult
        } catch (e: WorkerStoppedException) {
            Failure(e.a)
        } catch (exception: CancellationException) {
            Retry()
        } catch (thrown: Throwable) {
            Logger2.get().error(WorkerLog.TAG, "Unexpected error in WorkerWrapper", thrown)
            Retry()
        }

        return worker.g_2.runInTransaction(LazyTaskRunner(CapturingAction(4, result, worker), 2))
    }
}
