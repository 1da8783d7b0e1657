package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/**
 * Saves invokeWith's string, callback and state across suspension. invokeWith is ActionDispatcher.dispatch
 * (the action and its transform, as CommonUtils2.dispatchSuspending hands them), which does that work without suspending.
 */
public final class FunctionCallContinuation extends ContinuationImpl {
    public String L$0;
    public Function1 L$1;
    public InvocationState L$2;
    public Object result;
    public int label;
    public final ActionDispatcher this$0;

    public FunctionCallContinuation(ActionDispatcher callbackInvoker, ContinuationImpl continuation) {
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
        return this.this$0.dispatch((String) null, (Function1) null);
    }
}
