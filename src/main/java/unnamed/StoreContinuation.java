/*
 * Coroutine frame for CallbackHub.checkEnabled. Resuming records the result, marks the label with
 * its sign bit and re-enters checkEnabled on the owning hub with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallbackHub this$0;

    public StoreContinuation(CallbackHub callbackHub, Continuation continuationFrame) {
        super(continuationFrame);
        this.this$0 = callbackHub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkEnabled(this);
    }
}
