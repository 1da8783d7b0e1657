/*
 * The members of ErrorHandler2 that nothing calls, moved here verbatim (SESSION5 DECISION 2 /
 * 17:35 left-out moves): trackConstraints and startWork copy WorkManager internals
 * (ConstraintsMonitor, WorkRunner, ForegroundNotifier); resolveText, recordWarning, loadText and
 * fetchPassportText take holders that exist nowhere in the tree (HandlerRegistry, KeyedRequest,
 * ExternalHttpsCall, MessageInfo, TextLoaderViewModel, a MutableValue with a text field). Left out
 * of the build.
 */
package unnamed

import android.os.Build
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

internal class ErrorHandler2LeftOut {
    suspend fun fetchPassportText(apiClient: ApiClient, key: String, holder: MutableValue) {
        val resource = apiClient.fetchResource(key)
        // Any result other than Success posts an empty string, so the holder always gets a value.
        holder.text.postValue(if (resource is Success) resource.value as String else "")
    }

    suspend fun resolveText(registry: HandlerRegistry, request: RegistryRequest) {
        val state = registry.state
        // The cast throws if the request is not a KeyedRequest.
        val keyedRequest = request as KeyedRequest
        // A missing entry, or a null from get(), gives an empty result instead of failing.
        val handler = registry.implementations[keyedRequest.key]?.get()
        val text = handler?.handle(keyedRequest.argument, registry.reference)
        state.result.value = ResolvedText(text ?: "")
    }

    suspend fun recordWarning(
        message: MessageInfo,
        exception: Throwable,
        http: ExternalHttpsCall,
    ) {
        http.warnings.emit(MessageInfoWarning(message, exception))
    }

    suspend fun loadText(
        owner: TextLoaderViewModel,
        key: String,
    ) {
        val text = owner.text
        val result = owner.remoteDataSource.fetchString(key)
        val value = (if (result is Success) result.value else null) as String?
        text.postValue(value ?: "")
    }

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
