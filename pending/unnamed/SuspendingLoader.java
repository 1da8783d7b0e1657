package unnamed;

public final class SuspendingLoader extends Continuation3 {
    public int label;
    public final ApiClient owner;
    public Object result;

    public SuspendingLoader(ApiClient apiClient, Continuation3 continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.submitRating(0L, this, null);
    }
}
