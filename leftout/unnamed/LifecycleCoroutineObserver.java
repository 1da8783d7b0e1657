/*
 * A lifecycle observer that starts a coroutine when startEvent arrives and cancels it when
 * stopEvent arrives. The running task is kept in the shared jobHolder, so the stop event can find
 * what the start event launched. On ON_DESTROY it resumes the pending continuation with Unit,
 * which lets the suspended caller finish.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LifecycleCoroutineObserver implements LifecycleEventListener {
    public final Lifecycle.Event startEvent;
    public final ValueHolder jobHolder;
    public final LaunchScope scope;
    public final Lifecycle.Event stopEvent;
    public final CancellableContinuation continuation;
    public final MutualLock flowCollector;
    public final Function2 block;

    public LifecycleCoroutineObserver(Lifecycle.Event startEvent, ValueHolder valueHolder, LaunchScope launchScope, Lifecycle.Event stopEvent, CancellableContinuation pendingContinuation, MutualLock mutualLock, Function2 function2) {
        this.startEvent = startEvent;
        this.jobHolder = valueHolder;
        this.scope = launchScope;
        this.stopEvent = stopEvent;
        this.continuation = pendingContinuation;
        this.flowCollector = mutualLock;
        this.block = function2;
    }

    @Override
    public final void onStateChanged(LifecycleSource lifecycleSource, Lifecycle.Event event) {
        ValueHolder valueHolder = this.jobHolder;
        if (event == this.startEvent) {
            LaunchScope launchScope = this.scope;
            // Each start event overwrites jobHolder.value with the newly launched task. Returning
            // at once means a start event is never also handled as a stop or destroy.
            valueHolder.value = CoroutineLauncher.launchDefault(launchScope, null, null, new SuspendDispatchLambda(this.flowCollector, this.block, null, 18), 3);
            return;
        }
        if (event == this.stopEvent) {
            // A stop with no prior start finds null here and only clears the holder.
            CancellableTask task = (CancellableTask) valueHolder.value;
            if (task != null) {
                task.cancel(null);
            }
            valueHolder.value = null;
        }
        // This is not an else branch: if stopEvent is ON_DESTROY, one event both cancels the job
        // and resumes the continuation.
        if (event == Lifecycle.Event.ON_DESTROY) {
            SchedulerDispatcher dispatcher = DispatcherHolder.defaultDispatcher;
            this.continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
