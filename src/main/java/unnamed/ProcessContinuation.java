/*
 * Coroutine state for a suspending ProcessRunner.run. On resume it stores the value in result,
 * sets the sign bit of label (label 1 becomes 0x80000001) and calls run again, passing itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ProcessRunner runner;

    public ProcessContinuation(ProcessRunner processRunner, Continuation continuation) {
        super(continuation);
        this.runner = processRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.runner.run(null, this);
    }
}
