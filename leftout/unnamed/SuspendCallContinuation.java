package unnamed;

public final class SuspendCallContinuation extends BaseContinuation {
    public TariffGroupRepository savedRepository;
    public Object result;
    public int label;
    public final TariffGroupRepository owner;

    public SuspendCallContinuation(TariffGroupRepository tariffGroupRepository, BaseContinuation continuation) {
        super(continuation);
        this.owner = tariffGroupRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resumed before fetch is re-entered with
        // it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
