/*
 * Continuation frame for OrderViewModel.refresh: on resume it stores the result, sets the sign bit
 * of label to mark the frame resumed, and calls refresh again with both flags false and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendDelegate extends ContinuationImpl {
    public final OrderViewModel owner;
    public int label;
    public Object result;
    public int state;
    public boolean flag;

    public SuspendDelegate(OrderViewModel viewModel, Continuation td) {
        super(td);
        owner = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object c) {
        OrderViewModel viewModel = owner;
        result = c;

        label |= Integer.MIN_VALUE;

        return viewModel.refresh(false, false, this);
    }
}
