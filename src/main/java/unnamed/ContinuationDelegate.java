/*
 * Resumption state for a suspended Flow collect. On resume it stores the result, sets the sign bit
 * of label and re-enters the owner's collect with a null collector and itself.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationDelegate extends ContinuationImpl {
    public Object result;
    public int label;
    public final Flow owner;

    public ContinuationDelegate(Flow closureCollector, Continuation continuation) {
        super(continuation);
        this.owner = closureCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
