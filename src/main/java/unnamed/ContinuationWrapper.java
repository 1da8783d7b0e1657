/*
 * Holds the state the suspend method updateWaitOffer keeps across suspension: the status, the
 * resumed result and the label.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public OrderStatus status;
    public Object result;
    public int label;
    public final OrderViewModel2 owner;

    public ContinuationWrapper(OrderViewModel2 orderViewModel2, ContinuationImpl continuation3) {
        super(continuation3);
        this.owner = orderViewModel2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells updateWaitOffer it is resuming with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateWaitOffer(null, this);
    }
}
