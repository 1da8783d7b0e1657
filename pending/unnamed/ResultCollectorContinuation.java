package unnamed;

public final class ResultCollectorContinuation extends ContinuationBase {
    public Object spilled;
    public Object result;
    public int label;
    public final ResultCollector collector;

    public ResultCollectorContinuation(ResultCollector resultCollector, ContinuationHandle continuation) {
        super(continuation);
        this.collector = resultCollector;
    }

    /**
     * Setting the sign bit of label marks a resume, so collect continues this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
