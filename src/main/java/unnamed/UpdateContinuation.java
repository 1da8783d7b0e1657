/*
 * Coroutine frame for OrderViewModel3.checkPaymentAvailability. On resumption it saves the result,
 * sets the label's sign bit and calls that method again with null and this frame.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final OrderViewModel3 this$0;

    public UpdateContinuation(OrderViewModel3 ordersController, ContinuationImpl continuationFrame) {
        super(continuationFrame);
        this.this$0 = ordersController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkPaymentAvailability(null, this);
    }
}
