/*
 * Continuation used while ResultCollector.emit suspends. On resumption it stores the delivered
 * value, sets the sign bit of label, and calls emit again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultHandler extends ContinuationImpl {

    public final ResultCollector repository;
    public Object result;
    public int label;

    public SuspendResultHandler(ResultCollector repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
