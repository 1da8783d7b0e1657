/*
 * Continuation frame for awaiting a Deferred: each resume stores the result, sets the sign bit of
 * label and calls owner.await again with this frame, returning what await returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingOwnerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final Deferred owner;

    public SuspendingOwnerContinuation(Deferred owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.await(this);
    }
}
