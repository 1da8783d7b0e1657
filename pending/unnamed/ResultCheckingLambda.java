package unnamed;

import kotlin.ResultKt;

public final class ResultCheckingLambda extends SuspendLambdaBase {
    public ResultCheckingLambda(ContinuationRef continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws if obj carries a failure; otherwise the value passes through unchanged.
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
