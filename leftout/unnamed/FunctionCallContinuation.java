package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Saves invokeWith's string, callback and state across suspension.
 */
public final class FunctionCallContinuation extends Continuation3 {
    public String L$0;
    public Function1 L$1;
    public InvocationState L$2;
    public Object result;
    public int label;
    public final CallbackInvoker this$0;

    public FunctionCallContinuation(CallbackInvoker callbackInvoker, Continuation3 continuation) {
        super(continuation);
        this.this$0 = callbackInvoker;
    }

    /**
     * Sets the sign bit of label before re-entering invokeWith with this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.invokeWith((String) null, (Function1) null, this);
    }
}
