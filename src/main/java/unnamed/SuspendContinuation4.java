/*
 * Coroutine continuation for ShareStartedHelper.share with two typed fields. When resumed it
 * stores the result, flags label, and calls share with nulls and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation4 extends ContinuationImpl {
    public CapturedState L$0;
    public CapturedHandle L$1;
    public int label;
    public Object result;

    public SuspendContinuation4(Continuation continuation2) {
        super(continuation2);
    }

    @Override // unnamed.Continuation3
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit lets share tell a resumption from a first call.
        this.label |= Integer.MIN_VALUE;
        return ShareStartedHelper.share(null, null, this);
    }
}
