/*
 * Runs a two-argument suspending block once with a fixed receiver, as a small state machine over
 * label.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

public final class SuspendLambdaWrapper extends SuspendLambda2 {

    public final Function2 block;
    public final Object receiver;
    public int label;

    public SuspendLambdaWrapper(Function2 function2, Object obj, Continuation continuation) {
        super(continuation);
        this.block = function2;
        this.receiver = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.label;
        // Label 0 is the first call and starts the block. If the block suspends, the next resume
        // arrives with label 1 and returns the delivered value. Any later call fails.
        if (i == 0) {
            this.label = 1;
            CoroutineResults.throwOnFailure(obj);

            return this.block.invoke(this.receiver, this);
        }
        if (i != 1) {
            Preconditions.fail("This coroutine had already completed");
            return null;
        }
        this.label = 2;
        CoroutineResults.throwOnFailure(obj);

        return obj;
    }
}
