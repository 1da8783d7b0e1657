package unnamed;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeState extends ContinuationImpl {
    public int label;
    public Object result;
    public final TripOrderPresenter owner;
    public FlowLiveData second;
    public ArrayList items;
    public OrderStatus first;

    public SuspendResumeState(TripOrderPresenter tripOrderPresenter, Continuation completion) {
        super(completion);
        this.owner = tripOrderPresenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks a resumed call, so refreshTariffs restores its progress from
        // these fields instead of starting over.
        this.label |= 0x80000000;
        return this.owner.refreshTariffs(null, this);
    }
}
