/*
 * Continuation frame for a suspending execute on a SuspendingTask: each resume records the result,
 * sets the sign bit of state to mark the frame resumed, and calls execute again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public final SuspendingTask owner;
    public Object result;
    public int state;

    public OwnerContinuation(SuspendingTask task, Continuation rd) {
        super(rd);
        owner = task;
    }

    @Override
    public final Object invokeSuspend(Object a) {
        SuspendingTask task = owner;
        result = a;

        state |= Integer.MIN_VALUE;

        return task.execute(null, this);
    }
}
