package unnamed;

public final class ResultContinuation4 extends Continuation3 {
    public int label;
    public Object result;
    public final DataSource owner;

    public ResultContinuation4(DataSource dataSource, Continuation3 continuation3) {
        super(continuation3);
        this.owner = dataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(0L, this);
    }
}
