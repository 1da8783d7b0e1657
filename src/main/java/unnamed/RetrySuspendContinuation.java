/*
 * Coroutine continuation for RetryingOperation.retry. It keeps typed fields alongside label and
 * result, and on resumption re-enters retry with null and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetrySuspendContinuation extends ContinuationImpl {
    public boolean Z$0;
    public RetryAttempt L$0;
    public int label;
    public Object result;
    public final RetryingOperation this$0;

    public RetrySuspendContinuation(RetryingOperation operation, Continuation continuation3) {
        super(continuation3);
        this.this$0 = operation;
    }

    @Override // unnamed.Continuation3
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption instead of a first call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.retry(null, this);
    }
}
