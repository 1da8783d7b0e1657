package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the profile load's (ProfileViewModel: its repository's load, SuspendCaseContinuation 18) saved locals and resume point across suspensions.
 */
public final class SuspendCallContinuation2 extends ContinuationImpl {
    public Object callRequest;
    public Object originalSuffix;
    public int label;
    public final ProfileViewModel owner;

    public SuspendCallContinuation2(ProfileViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.originalSuffix = result;
        // Setting the top bit marks this continuation as resumed before the profile's load is re-entered.
        this.label |= Integer.MIN_VALUE;
        return DebtInfoRequestKt.load(this.owner.getRepository(), this);
    }
}
