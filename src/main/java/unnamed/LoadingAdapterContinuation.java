/*
 * Coroutine frame for LoadingAdapter.load. On resumption it stores the result, sets the label's
 * sign bit and calls load again with null and this frame.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadingAdapterContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LoadingAdapter this$0;

    public LoadingAdapterContinuation(LoadingAdapter loadingAdapter, Continuation continuationHandle) {
        super(continuationHandle);
        this.this$0 = loadingAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
