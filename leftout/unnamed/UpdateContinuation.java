package unnamed;

public final class UpdateContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final OrdersController this$0;

    public UpdateContinuation(OrdersController ordersController, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.this$0 = ordersController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumption; checkPaymentAvailability re-enters with this frame and a
        // null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkPaymentAvailability(null, this);
    }
}
