/*
 * The members of ErrorHandler2 that nothing calls, moved here verbatim (SESSION5 DECISION 2 /
 * 17:35 left-out moves): trackConstraints and startWork copy WorkManager internals
 * (ConstraintsMonitor, WorkRunner, ForegroundNotifier: WorkConstraintsTrackerKt.listen over
 * WorkConstraintsTracker.track, and WorkerWrapper.runWorker's start; checked against the jar).
 * resolveText, recordWarning, loadText and fetchPassportText are back in ErrorHandler2. Left out
 * of the build.
 */
package unnamed

import android.os.Build
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

internal class ErrorHandler2LeftOut {
    suspend fun trackConstraints(
        monitor: ConstraintsMonitor,
        spec: WorkDefinition,
        listener: ConstraintsListener,
    ) {
        val flows = monitor.controllers
            .filter { it.hasConstraint(spec) }
            .map { it.track(spec.constraints) }
        // The first state that is not ConstraintsMet wins, in controller order. ConstraintsMet is
        // reported only when every tracked controller reports it. Repeated equal states are not
        // sent to the listener again.
        combine(flows) { states -> states.firstOrNull { it !is ConstraintsMet } ?: ConstraintsMet }
            .distinctUntilChanged()
            .collect { state -> listener.onConstraintsStateChanged(spec, state) }
    }

    suspend fun startWork(
        runner: WorkRunner,
        worker: BackgroundTask,
        notifier: ForegroundNotifier,
    ): Any? {
        val spec = runner.spec
        val context = runner.context
        val taskExecutor = runner.taskExecutor
        // Expedited work on API levels below 31 shows the foreground notification on the main
        // executor before the worker starts.
        if (spec.isExpedited && Build.VERSION.SDK_INT < 31) {
            withContext(taskExecutor.mainExecutor.asCoroutineDispatcher()) {
                notifier.showForeground(context, worker, spec)
            }
        }
        WorkerLogger.get().debug(WORK_RUNNER_TAG, "Starting work for " + spec.workerClassName)
        val future = worker.startWork()
        return awaitResult(future, worker)
    }
}
