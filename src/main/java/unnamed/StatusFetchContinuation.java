/*
 * Coroutine frame that keeps a status request and repository across suspension. On resumption it
 * records the result, sets the label's sign bit and calls StatusLoader.load again with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatusFetchContinuation extends ContinuationImpl {
    public StatusRequest request;
    public StatusRepository repository;
    public Object result;
    public int label;

    public StatusFetchContinuation(Continuation continuationHandle) {
        super(continuationHandle);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return StatusLoader.load(null, this);
    }
}
