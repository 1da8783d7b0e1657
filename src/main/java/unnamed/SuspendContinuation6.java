/*
 * Keeps the suspended state of af1.d in its session, result and label fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation6 extends ContinuationImpl {
    public ValueHolder session;
    public Object result;
    public int label;

    public SuspendContinuation6(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, then passes itself back into af1.d with null arguments.
        this.label |= Integer.MIN_VALUE;
        return af1.d(null, null, this);
    }
}
