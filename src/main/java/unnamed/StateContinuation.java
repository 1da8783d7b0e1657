package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PhoneAuthViewModel owner;

    public StateContinuation(PhoneAuthViewModel phoneAuthViewModel, Continuation continuation) {
        super(continuation);
        this.owner = phoneAuthViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.hasSavedAuth(this);
    }
}
