package unnamed;

public final class ProcessContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final ProcessRunner runner;

    public ProcessContinuation(ProcessRunner processRunner, ContinuationBase continuation) {
        super(continuation);
        this.runner = processRunner;
    }

    /**
     * Saves the resumed value and flags label so run resumes this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.runner.run(null, this);
    }
}
