/*
 * Continuation frame for a suspending emit on an AddressLookupCollector: on resume it stores the
 * result and calls emit again, passing itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FlowContinuation extends ContinuationImpl {
    public final AddressLookupCollector owner;
    public Object result;
    public int state;
    public PendingItem pending;

    public FlowContinuation(AddressLookupCollector e, Continuation rd) {
        super(rd);
        owner = e;
    }

    @Override
    public final Object invokeSuspend(Object a) {
        AddressLookupCollector e = owner;
        result = a;

        // The sign bit of state is set before re-entering emit, which marks this frame as resumed
        // and not new.
        state |= Integer.MIN_VALUE;

        return e.emit(null, this);
    }
}
