package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public TariffGroupRepository savedRepository;
    public Object result;
    public int label;
    public final TariffGroupRepository owner;

    public SuspendCallContinuation(TariffGroupRepository tariffGroupRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = tariffGroupRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resumed before loadItems is re-entered with
        // it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadItems(this);
    }
}
