/*
 * Keeps the result and label that the suspend method ItemLoader.load carries across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final ItemLoader owner;

    public SuspendContinuation2(ItemLoader itemLoader, Continuation continuation3) {
        super(continuation3);
        this.owner = itemLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks that load is resumed with this object rather than called afresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(0, 0, this);
    }
}
