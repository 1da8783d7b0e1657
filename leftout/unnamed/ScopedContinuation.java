/*
 * Runs a one-argument suspending block as a small state machine. The first invokeSuspend call
 * passes this continuation to block and returns whatever block returns. A later resume hands back
 * the delivered result or rethrows its failure, and any resume after that throws.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.ResultKt;
import kotlin.jvm.internal.TypeIntrinsics;

public final class ScopedContinuation extends ContinuationImpl {
    public final CallbackDispatcher2 block;
    public int label;

    public ScopedContinuation(Continuation continuation, CoroutineContext coroutineContext, CallbackDispatcher2 callbackDispatcher2) {
        super(continuation, coroutineContext);
        this.block = callbackDispatcher2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // label 0 means not started, 1 means waiting for block to resume this continuation, and 2
        // means finished.
        int i = this.label;
        if (i != 0) {
            if (i == 1) {
                this.label = 2;
                ResultKt.throwOnFailure(obj);
                return obj;
            }
            throw new IllegalStateException("This coroutine had already completed");
        }
        this.label = 1;
        ResultKt.throwOnFailure(obj);
        Function1 callbackDispatcher2 = this.block;
        // Checks that block is a one-argument function before the call, so a block of any other
        // arity fails here.
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(callbackDispatcher2, 1);
        return callbackDispatcher2.invoke(this);
    }
}
