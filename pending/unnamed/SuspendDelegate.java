package unnamed;

public final class SuspendDelegate extends Continuation3 {
    public final OrderViewModel owner;
    public int label;
    public Object result;
    public int state;
    public boolean flag;

    public SuspendDelegate(OrderViewModel viewModel, Continuation3 td) {
        super(td);
        owner = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object c) {
        OrderViewModel viewModel = owner;
        result = c;

        // The top bit flags a resume, so refresh continues from this continuation's label instead
        // of starting over.
        state |= Integer.MIN_VALUE;

        return viewModel.refresh(0, null, false, this);
    }
}
