/*
 * A continuation for OrderMapViewModel.loadInitialLocation. Each resume stores the result, sets
 * the top bit of label, and calls that method again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationLoadContinuation extends ContinuationImpl {
    public OrderMapViewModel flow;
    public Object result;
    public int label;
    public final OrderMapViewModel owner;

    public LocationLoadContinuation(OrderMapViewModel orderMapViewModel, Continuation continuation3) {
        super(continuation3);
        this.owner = orderMapViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.loadInitialLocation(this);
    }
}
