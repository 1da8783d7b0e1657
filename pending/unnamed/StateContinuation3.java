package unnamed;

/**
 * Resumption frame for StateLoader.load.
 */
public final class StateContinuation3 extends Continuation3 {
    public int label;
    public Object result;
    public final StateLoader this$0;

    public StateContinuation3(StateLoader stateLoader, Continuation3 continuation) {
        super(continuation);
        this.this$0 = stateLoader;
    }

    /**
     * Sets the sign bit of label before re-entering load with this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(this);
    }
}
