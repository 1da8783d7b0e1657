package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Runs block at most once. Label 0 invokes it, label 1 returns the value it resumed with, and any
 * later resume reports an error and returns null.
 */
public final class ScopedContinuation extends td1 {
    public final CallbackDispatcher2 block;
    public int label;

    public ScopedContinuation(rd1 continuation, CoroutineContext coroutineContext, CallbackDispatcher2 callbackDispatcher2) {
        super(continuation, coroutineContext);
        this.block = callbackDispatcher2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.label;
        if (i != 0) {
            if (i == 1) {
                this.label = 2;
                af1.z(obj);
                return obj;
            }
            g.f("This coroutine had already completed");
            return null;
        }
        // The label moves to 1 before invoking, so a resume after suspension takes the label-1
        // branch.
        this.label = 1;
        af1.z(obj);
        Function1 callbackDispatcher2 = this.block;
        rg8.d(1, callbackDispatcher2);
        return callbackDispatcher2.invoke(this);
    }
}
