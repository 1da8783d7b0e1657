/*
 * Keeps the result and label of a suspended FlowMapCollector.collect call, so collect can continue
 * from where it stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValueContinuation extends ContinuationImpl {
    public final FlowMapCollector owner;
    public Object result;
    public int label;

    public ValueContinuation(FlowMapCollector flowMapCollector, Continuation continuation2) {
        super(continuation2);
        this.owner = flowMapCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // A null collector is passed on re-entry, and collect is given this continuation to read
        // its saved state.
        return this.owner.collect(null, this);
    }
}
