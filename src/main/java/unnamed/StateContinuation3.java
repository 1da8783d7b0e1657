/*
 * Resumption frame for StateLoader.load. It keeps only label and the resumed result. invokeSuspend
 * stores that result, sets label's sign bit and calls load again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;
    public final StateLoader this$0;

    public StateContinuation3(StateLoader stateLoader, Continuation continuation) {
        super(continuation);
        this.this$0 = stateLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(this);
    }
}
