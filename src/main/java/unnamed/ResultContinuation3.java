/*
 * Coroutine continuation for CountProvider.loadResult. On resumption it stores the result, sets
 * label's sign bit, and calls loadResult again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;
    public final CountProvider this$0;

    public ResultContinuation3(CountProvider provider, Continuation continuation2) {
        super(continuation2);
        this.this$0 = provider;
    }

    @Override // unnamed.Continuation3
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells the re-entered function that it is being resumed, not called
        // afresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadResult(this);
    }
}
