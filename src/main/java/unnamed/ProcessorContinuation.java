/*
 * The frame holds only label and the resumed result. invokeSuspend stores that result, sets
 * label's sign bit, and calls process again with a null first argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for MessageFilter.process.
 */
public final class ProcessorContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MessageFilter this$0;

    public ProcessorContinuation(MessageFilter suspendProcessor, Continuation continuation) {
        super(continuation);
        this.this$0 = suspendProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, this);
    }
}
