/*
 * Saves getOrderPaymentMethod's orderId local and resume point across suspensions; on resume it
 * stores the result, sets label's top bit, and re-enters that method with a null argument and
 * itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation5 extends ContinuationImpl {
    public String orderId;
    public Object originalSuffix;
    public int label;
    public final OrderViewModel2 owner;

    public ResultContinuation5(OrderViewModel2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.originalSuffix = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getOrderPaymentMethod(null, this);
    }
}
