/*
 * Resumption frame tied to a FlowTransformer, holding only label and the resumed result. On resume
 * it stores the value, sets label's sign bit, and invokes a new SessionFlowCoroutine with this
 * frame as continuation and nulls as its other arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TransformContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FlowTransformer this$0;

    public TransformContinuation(FlowTransformer flowTransformer, Continuation continuation) {
        super(continuation);
        this.this$0 = flowTransformer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // FlowTransformer's transform step is the transformLatest body it builds, SessionFlowCoroutine 22.
        return new SessionFlowCoroutine(null, this.this$0, 22).invoke(null, null, this);
    }
}
