/*
 * Coroutine continuation for SuspendResultOwner.collectResult. On resumption it stores the result,
 * flags label, and calls collectResult with null and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendResultOwner this$0;

    public SuspendResultContinuation(SuspendResultOwner owner, Continuation continuation2) {
        super(continuation2);
        this.this$0 = owner;
    }

    @Override // unnamed.Continuation3
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the coming call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collectResult(null, this);
    }
}
