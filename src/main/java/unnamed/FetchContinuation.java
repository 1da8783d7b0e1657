/*
 * Holds the state of a suspended FetchRunner.fetch call. Its fields keep locals across the
 * suspension, and resuming calls fetch again with this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {

    public NetworkRouter session;
    public String tag;
    public String name;
    public Object cachedState;
    public int label;
    public Object result;
    public final FetchRunner owner;

    public FetchContinuation(FetchRunner owner, ContinuationImpl continuation3) {
        super(continuation3);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells fetch that this continuation is resuming, so it continues from the
        // saved label rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(null, null, this);
    }
}
