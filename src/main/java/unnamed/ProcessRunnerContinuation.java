package unnamed;

public final class ProcessRunnerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * label holds the resume state; result holds the value last resumed with.
     */
    public int label;
    public final ProcessRunner owner;
    public Object result;

    public ProcessRunnerContinuation(ProcessRunner processRunner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = processRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored before re-entering execute, which reads it from this
        // continuation.
        this.result = obj;
        // Sets the sign bit so the resumed call continues from its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
