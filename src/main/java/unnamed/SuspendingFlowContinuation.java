/*
 * Continuation frame for a suspending emit: each resume records the result, sets the sign bit of
 * label, and calls source.emit again with a null value and this frame as continuation.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingFlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollector source;

    public SuspendingFlowContinuation(FlowCollector source, Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return source.emit(null, this);
    }
}
