/*
 * A scoped coroutine that counts a ChildCancelledException as ignorable. Any other throwable goes
 * to cancelWith, whose result is returned.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class ChildCancelHandler extends ScopedCoroutineBase {
    public ChildCancelHandler(FlowContinuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public final boolean isIgnorable(Throwable th) {
        if (th instanceof ChildCancelledException) {
            return true;
        }
        return cancelWith(th);
    }
}
