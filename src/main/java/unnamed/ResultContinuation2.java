/*
 * Keeps the state of a suspended ResultOwner.resume call, the resumed value and a mutex, between
 * suspension points.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation2 extends ContinuationImpl {
    public final ResultOwner owner;
    public kotlinx.coroutines.sync.Mutex flow;
    public Object result;
    public int label;

    public ResultContinuation2(ResultOwner owner, Continuation continuation3) {
        super(continuation3);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit in label marks the call as a resume of this continuation rather
        // than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
