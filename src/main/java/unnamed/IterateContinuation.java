/*
 * Resumption frame for AddressLookupCollector.emit. Its L$ fields keep a lookup source, two
 * collections, an iterator and a lookup entry across suspension.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.Collection;
import java.util.Iterator;

public final class IterateContinuation extends ContinuationImpl {
    public LookupSource L$0;
    public Collection L$1;
    public Iterator L$2;
    public Collection L$3;
    public LookupEntry L$4;
    public int label;
    public Object result;
    public final AddressLookupCollector this$0;

    public IterateContinuation(AddressLookupCollector addressLookupCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = addressLookupCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit and calling emit again with this frame follows the Kotlin
        // convention for resuming from saved state.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
