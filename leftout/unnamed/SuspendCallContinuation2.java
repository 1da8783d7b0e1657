package unnamed;

/**
 * Keeps loadProfile's saved locals and resume point across suspensions.
 */
public final class SuspendCallContinuation2 extends Continuation3 {
    public CallRequest callRequest;
    public Object originalSuffix;
    public int label;
    public final ProfileViewModel owner;

    public SuspendCallContinuation2(ProfileViewModel owner, Continuation3 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.originalSuffix = result;
        // Setting the top bit marks this continuation as resumed before loadProfile is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadProfile(null, this);
    }
}
