/*
 * Wraps a state source so it can be collected as a flow: collect hands the collector and
 * continuation straight to the wrapped source, and fuse passes this wrapper with the requested
 * context, capacity and overflow to ChannelFactory.fuseState.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class DelegatingFlow implements StateSource, kotlinx.coroutines.flow.Flow, FusibleSource {
    public final StateSource delegate;
    private final JobHandle job;

    public DelegatingFlow(MutableStateSource delegate, ActiveJob job) {
        this.delegate = delegate;
        this.job = job;
    }

    @Override
    public kotlinx.coroutines.flow.Flow fuse(CoroutineContext context, int capacity, uf0 overflow) {
        return ChannelFactory.fuseState(this, context, capacity, overflow);
    }

    @Override
    public Object collect(hs2 collector, Continuation2 continuation) {
        return delegate.collect(collector, continuation);
    }
}
