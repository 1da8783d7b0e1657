package unnamed;

/**
 * Resumption frame for the dispatcher's invoke.
 */
public final class DispatcherContinuation extends Continuation3 {
    public int label;
    public Object result;
    public final SuspendLambdaDispatcher this$0;

    public DispatcherContinuation(SuspendLambdaDispatcher dispatcher, Continuation2 continuation) {
        super(continuation);
        this.this$0 = dispatcher;
    }

    /**
     * Sets the sign bit of label before re-entering invoke with this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.invoke(null, this);
    }
}
