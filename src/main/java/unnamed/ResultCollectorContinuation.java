/*
 * Coroutine state for a suspending ResultCollector.emit. invokeSuspend keeps the resumed value in
 * result, sets the sign bit of label (label 2 becomes 0x80000002) and re-enters emit, passing this
 * same object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultCollectorContinuation extends ContinuationImpl {
    public Object spilled;
    public Object result;
    public int label;
    public final ResultCollector collector;

    public ResultCollectorContinuation(ResultCollector resultCollector, Continuation continuation) {
        super(continuation);
        this.collector = resultCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
