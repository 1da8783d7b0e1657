/*
 * TripSuspendTask's invokeSuspend cases 0, 3 and 4, moved here verbatim: no file constructs those
 * kinds, and their bodies copy library internals (kotlinx runBlocking over a deferred, datastore's
 * SharedPreferencesMigration key check, a restarting-job scope). Left out of the build (see the
 * README's list of pending files); invokeSuspend's else keeps its when total.
 */
package unnamed

import unnamed.ResultUtils as CoroutineSupport
import kotlinx.coroutines.GlobalScope as GlobalCoroutineScope
import kotlinx.coroutines.CoroutineStart as LaunchStart
import kotlinx.coroutines.CoroutineScope as CoroutineScopeLike
import kotlin.coroutines.ContinuationInterceptor

internal fun TripSuspendTask.invokeLeftOut(result: Any?): Any? {
        return when (stateIndex) {
            0 -> {
                CoroutineSupport.throwOnFailure(result)
                val interceptor = (receiver as CoroutineScopeLike).coroutineContext[ContinuationInterceptor] as ContinuationInterceptor
                val deferred = DeferredFactory.create()
                val block = argument as Function2<*, *, *>
                // UNDISPATCHED runs the block on the calling thread until its first suspension, so
                // the deferred can already be complete here and the wait loop below is skipped.
                CoroutineLauncher.launchCoroutine(GlobalCoroutineScope, interceptor, LaunchStart.UNDISPATCHED, DeferredCompletionTask(deferred, block, null, 11))
                // The runBlocking result is returned on the first wait that isn't interrupted;
                // getCompleted is reached only when the deferred finished before the loop started.
                while (!deferred.isCompleted) {
                    try {
                        return CoroutineSupport.runBlocking(interceptor, SuspendBlockTask(deferred, null, 1))
                    } catch (e: InterruptedException) {
                        // an interrupted wait is retried until the deferred completes
                    }
                }
                deferred.getCompleted()
            }

            3 -> {
                CoroutineSupport.throwOnFailure(result)
                val names = (receiver as PreferencesSnapshot).asMap().keys.map { (it as PreferenceKey).name }
                val required = argument as Set<*>
                // true when any required key is missing from the snapshot
                var hasMissing = true
                // AllKeys is compared by identity, not by content; passing it always yields true.
                if (required !== AllKeys) {
                    hasMissing = required.any { !names.contains(it as String) }
                }
                hasMissing
            }

            4 -> {
                val event = receiver as IndexedEvent
                CoroutineSupport.throwOnFailure(result)
                if (!EventChecks.shouldSkip(event)) {
                    val owner = argument as RestartingScope
                    val index = event.index
                    val pendingJob = owner.pendingJob
                    // Any pending job is cancelled before the new one starts, so only the latest
                    // event index is processed.
                    if (pendingJob != null) {
                        pendingJob.cancel(null)
                    }
                    owner.pendingJob = CoroutineLauncher.launchDefault(owner, null, null, IndexedTask(owner, index, null, 10), 3)
                }
                Unit
            }

            else -> Unit
        }
}
