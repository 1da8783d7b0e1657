package unnamed;

public final class ResumeContinuation extends Continuation3 {
    public Object result;
    public int label;
    public final TripResultFlow scope;
    public ApiService owner;
    public HttpMethod httpMethod;

    public ResumeContinuation(TripResultFlow tripResultFlow, Continuation3 continuation) {
        super(continuation);
        this.scope = tripResultFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scope.execute(null, this);
    }
}
