/*
 * Holds the state of a suspended CityResolver.findCity call. Resuming stores the result and calls
 * findCity again with this object and 0.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {

    public int label;
    public UserLocation cityInfo;
    public Integer boxedInt;
    public Object result;
    public int continuationLabel;
    public final CityResolver owner;

    public LoadContinuation(CityResolver owner, ContinuationImpl continuation3) {
        super(continuation3);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resume flag goes into continuationLabel as its sign bit; label is a separate field
        // kept across the suspension.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.owner.findCity(0, this);
    }
}
