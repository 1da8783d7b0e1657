package unnamed;

public final class SuspendingContinuation extends Continuation3 {
    public int label;
    public final AnalyticsConfigStore owner;
    public Object result;

    public SuspendingContinuation(AnalyticsConfigStore analyticsConfigStore, Continuation3 continuation) {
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
