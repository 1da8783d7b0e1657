/*
 * Continuation object for SuspendingItemProcessor.processAll. It holds the iterator, state label
 * and last result across suspensions, and when resumed it stores the result and calls processAll
 * again with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class FlowContinuation2 extends ContinuationImpl {
    public Iterator iterator;
    public int label;
    public final SuspendingItemProcessor block;
    public Object result;

    public FlowContinuation2(SuspendingItemProcessor block, ContinuationImpl completion) {
        super(completion);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label is the Kotlin coroutine marker that tells processAll this
        // is a resumption of its own continuation, not a fresh call.
        label |= Integer.MIN_VALUE;
        return block.processAll(this);
    }
}
