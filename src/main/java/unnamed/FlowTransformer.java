/*
 * Stage that rebuilds a flow by restarting its per-value work whenever the upstream emits a new
 * value.
 */
package unnamed;

public final class FlowTransformer implements FlowStageTransform {
    public final LogScope scope;
    public final LocalizedStringResolver dispatcher;
    public final PreferencesStore mapper;
    public final TrackingLogger logger;
    public final RetrySettings retryPolicy;

    public FlowTransformer(LogScope scope, LocalizedStringResolver dispatcher, PreferencesStore mapper, TrackingLogger logger, RetrySettings retryPolicy) {
        // getClass() makes a null argument fail here with NullPointerException; retryPolicy is not
        // checked.
        scope.getClass();
        dispatcher.getClass();
        mapper.getClass();
        logger.getClass();
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.mapper = mapper;
        this.logger = logger;
        this.retryPolicy = retryPolicy;
    }

    @Override
    public final kotlinx.coroutines.flow.Flow transform(kotlinx.coroutines.flow.Flow flow2) {
        // transformLatest cancels the block running for the previous value as soon as the indexed
        // upstream emits the next one.
        return kotlinx.coroutines.flow.FlowKt.transformLatest(new IndexedFlow(flow2, 0), new SessionFlowCoroutine(null, this, 22));
    }
}
