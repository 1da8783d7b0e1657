package unnamed;

public final class SuspendingOwnerContinuation extends Continuation3 {
    public Object result;
    public int label;
    public final PendingOperation owner;

    public SuspendingOwnerContinuation(PendingOperation owner, Continuation3 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label tells await it is being resumed rather than called afresh.
        label |= Integer.MIN_VALUE;
        return owner.await(this);
    }
}
