package unnamed;

import kotlin.ResultKt;

/** Rethrows the failure a coroutine step was resumed with; Kotlin source can't call ResultKt's own. */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
