/*
 * Holds the state of a suspended collectWithCancel call on its owner. invokeSuspend records the
 * result it is given and calls that method again, passing itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CollectContinuation extends ContinuationImpl {
    public FlowInput flow;
    public Object result;
    public int label;
    public final FlowCollector2 owner;

    public CollectContinuation(FlowCollector2 flowCollector2, Continuation continuation2) {
        super(continuation2);
        this.owner = flowCollector2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set on every resume, before the owner's method is called again
        // with a null first argument.
        this.label |= 0x80000000;
        return this.owner.collectWithCancel(null, this);
    }
}
