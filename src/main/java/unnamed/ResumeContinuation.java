package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TripResultFlow scope;
    public NetworkRouter owner;
    public HttpMethod httpMethod;

    public ResumeContinuation(TripResultFlow tripResultFlow, Continuation continuation) {
        super(continuation);
        this.scope = tripResultFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scope.fetchArchivedOrders(null, this);
    }
}
