package unnamed;

/**
 * Resumption frame for FlowTransformer.transform.
 */
public final class TransformContinuation extends Continuation3 {
    public int label;
    public Object result;
    public final FlowTransformer this$0;

    public TransformContinuation(FlowTransformer flowTransformer, Continuation3 continuation) {
        super(continuation);
        this.this$0 = flowTransformer;
    }

    /**
     * Sets the sign bit of label before re-entering transform with this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.transform(null, null, this);
    }
}
