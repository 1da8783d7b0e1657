/*
 * Coroutine frame that keeps a pending request, delegate, call and flag across suspension.
 * Resuming stores the result, sets the label's sign bit and re-enters AppLog.handle with null
 * arguments and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultDelegateContinuation extends ContinuationImpl {
    public PendingRequest request;
    public ResultDelegate delegate;
    public ApiCall call;
    public boolean flag;
    public Object result;
    public int label;

    public ResultDelegateContinuation(Continuation continuationHandle) {
        super(continuationHandle);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AppLog.handle(null, null, false, this);
    }
}
