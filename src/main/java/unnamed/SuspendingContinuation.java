package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public int label;
    public final AnalyticsConfigStore owner;
    public Object result;

    public SuspendingContinuation(AnalyticsConfigStore analyticsConfigStore, Continuation continuation) {
        super(continuation);
        this.owner = analyticsConfigStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveConfig(null, this);
    }
}
