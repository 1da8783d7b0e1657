/*
 * Builds merged flows. mergeFlows wraps the source and the block in a FlowOperator, then chooses
 * between a FlowTransform and a ConcurrentFlowMerge from DEFAULT_CONCURRENCY, which is read once
 * at class load. produceFlow wraps a flow in a TransformedChannelFlow that uses the empty context
 * and suspends on overflow.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class FlowConcurrencyKt {
    public static final int DEFAULT_CONCURRENCY = (int) PropertyFactory.systemPropertyLong("kotlinx.coroutines.flow.defaultConcurrency", 16L, 1L, 2147483647L);

    public static kotlinx.coroutines.flow.Flow mergeFlows(kotlinx.coroutines.flow.Flow with, Function2 function2) {
        FlowOperator flow = new FlowOperator(with, function2, 2);
        int concurrency = FlowConcurrencyKt.DEFAULT_CONCURRENCY;
        if (concurrency > 0) {
            // A level of exactly 1 takes the FlowTransform path instead of a concurrent merge.
            if (concurrency == 1) {
                return new FlowTransform(flow, 4);
            }
            return new ConcurrentFlowMerge(flow, concurrency, EmptyCoroutineContext.INSTANCE, -2, OverflowStrategy.SUSPEND);
        }
        // Reached only when the level is zero or negative.
        Preconditions.illegalArgument(HashCombiner.append(concurrency, "Expected positive concurrency level, but had "));
        return null;
    }

    public static final TransformedChannelFlow produceFlow(kotlinx.coroutines.flow.Flow flow, FlowTransformer transformer) {
        return new TransformedChannelFlow(transformer, flow, EmptyCoroutineContext.INSTANCE, -2, OverflowStrategy.SUSPEND);
    }
}
