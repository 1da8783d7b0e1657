/*
 * Holds a context, a coroutine scope and a coroutine context, plus a one-shot started flag and two
 * state flows that begin empty.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ScopedStateHolder {
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope config;
    public final kotlin.coroutines.CoroutineContext repository;
    public final AtomicBoolean started;
    /**
     * Starts at null, so readers see null until a value is posted.
     */
    public final MutableStateFlow stateFlow;
    public final MutableStateFlow eventFlow;
    public final IndexedCallback eventHandler;

    public ScopedStateHolder(Context context, kotlinx.coroutines.CoroutineScope config, kotlin.coroutines.CoroutineContext coroutineContextHolder) {
        config.getClass();
        this.context = context;
        this.config = config;
        this.repository = coroutineContextHolder;
        // AtomicBoolean lets a compare-and-set claim the start exactly once across threads.
        this.started = new AtomicBoolean(false);
        this.stateFlow = StateFlowKt.MutableStateFlow(null);
        this.eventFlow = StateFlowKt.MutableStateFlow(null);
        // Built last, after both flows exist, since it receives this holder.
        this.eventHandler = new IndexedCallback(this, 2);
    }

    /**
     * Gives callers a read-only view of stateFlow, so they can observe it but not write to it.
     */
    public final ResumeDispatcher currentState() {
        return new ResumeDispatcher(kotlinx.coroutines.flow.FlowKt.asStateFlow(this.stateFlow), 6);
    }
}
