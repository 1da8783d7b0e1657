/*
 * CheckoutCoroutine's members that nothing in the tree calls, moved here verbatim: a copy of androidx
 * room's invalidation-tracker flow (loadFormFieldsFlow) and of WorkManager's worker wrapper
 * foreground update (runForeground, with the constructor parameters only it reads), library
 * internals with no public API the project calls. Left out of the build (see the README's list of
 * pending files).
 */
package unnamed

import androidx.work.Logger
import android.content.Context
import androidx.concurrent.futures.await
import kotlinx.coroutines.flow.FlowCollector

internal object CheckoutCoroutineLeftOut {
// CheckoutCoroutine's original header:
class CheckoutCoroutine(val viewModel:OrderViewModel2, val timerEntry: TimerEntry, val workerRequest: WorkerRequest, val workSpec:
WorkerSpec, val foregroundUpdater:NotificationUpdater, val appContext:Context) {

    suspend fun loadFormFieldsFlow(
        tracker: ChangeTracker,
        flowCollector: FlowCollector<List<SimpleItem>?>,
        iArr: IntArray,
        tableNames: Array<String>
    ) {
        val mutex = tracker.observedTables
        val shouldSync: Boolean
        mutex.lock.lock()
        try {
            var z = false
            // A table that gets its first observer has to be synced.
            for (i in iArr) {
                if (mutex.counts[i]++ == 0L) {
                    mutex.dirty = true
                    z = true
                }
            }
            shouldSync = z || mutex.dirty || mutex.forceSync
        } finally {
            mutex.lock.unlock()
        }
        // Triggers are synced after the lock is released, on the database's coroutine context. A
        // dirty or forceSync flag set elsewhere also causes a sync.
        if (shouldSync) {
            withContext(tracker.database.getCoroutineContext(false)) { tracker.syncTriggers() }
        }
        try {
            tracker.invalidatedTables.collect(
                InvalidatedTablesCollector(VersionHolder(0), flowCollector, tableNames, iArr)
            )
        } finally {
            // This runs even when collection is cancelled or fails, so every count raised above is
            // lowered again. A table listed twice in iArr is counted and released twice.
            mutex.lock.lock()
            try {
                // A table that loses its last observer has to be synced again.
                for (i in iArr) {
                    if (mutex.counts[i]-- == 1L) {
                        mutex.dirty = true
                    }
                }
            } finally {
                mutex.lock.unlock()
            }
        }
    }

    suspend fun runForeground(): Any? {
        val loggerTag = workSpec.workerName
        val foregroundInfo = workerRequest.holder().awaitWithin(workerRequest)
            ?: error("Worker was marked important ($loggerTag) but did not provide ForegroundInfo")
        Logger.get().debug(WorkerTags.TAG, "Updating notification for $loggerTag")
        // The notification update runs on the serial executor. Awaiting suspends until it finishes
        // or fails.
        val future = executeAsync(foregroundUpdater.taskExecutor.serialExecutor) {
            foregroundUpdater.update(workerRequest.id, foregroundInfo, appContext)
        }
        return future.await()
    }
}
}
