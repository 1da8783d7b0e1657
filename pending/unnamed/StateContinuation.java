package unnamed;

public final class StateContinuation extends Continuation3 {
    public Object result;
    public int label;
    public final PhoneAuthViewModel owner;

    public StateContinuation(PhoneAuthViewModel phoneAuthViewModel, Continuation3 continuation) {
        super(continuation);
        this.owner = phoneAuthViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.hasAuthError(this);
    }
}
