package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Resumption frame for the dispatcher's emit.
 */
public final class DispatcherContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendLambdaDispatcher this$0;

    public DispatcherContinuation(SuspendLambdaDispatcher dispatcher, Continuation continuation) {
        super(continuation);
        this.this$0 = dispatcher;
    }

    /**
     * Sets the sign bit of label before re-entering emit with this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
