/*
 * Suspending contract: collect takes a key and a two-argument function, and emit returns a
 * Boolean.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface Aggregator extends AggregatorBase {
    Object collect(AggregationKey key, Function2 function2, Continuation continuation);

    Boolean emit(Continuation continuation);
}
