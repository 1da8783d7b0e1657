/*
 * Records the resume value and re-enters the owner's load call when this continuation is resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for the owner's suspending load call.
 */
public final class StateContinuation2 extends ContinuationImpl {
    public final SuspendingStateLoader owner;
    public int label;
    public Object result;

    public StateContinuation2(SuspendingStateLoader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the value first so load can read it, sets the sign bit of label, and then passes
        // this continuation back in.
        this.result = result;
        this.label |= 0x80000000;
        Object currentResult = this.owner.load(this);
        return currentResult;
    }
}
