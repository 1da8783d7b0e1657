/*
 * A static initializer builds a synthetic stack-trace element and resolves two class names. The
 * element is named after CoroutineBoundary and located at this initializer's own frame. Each name
 * comes from getCanonicalName on a class, with a fixed literal name used when that lookup fails.
 */
package unnamed;

public abstract class CoroutineStackTraceNames {
    public static final int marker;

    static {
        marker = 0;
        Throwable exception = new Exception();
        String simpleName = CoroutineBoundary.class.getSimpleName();
        // Index 0 is the frame of this static initializer, so the synthetic element gets this
        // file's name and line number.
        StackTraceElement element = exception.getStackTrace()[0];
        // Artificial frame that marks a coroutine boundary
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object baseContinuationName;
        try {
            Analytics2Companion companion = Analytics2.INSTANCE;
            baseContinuationName = BaseContinuation.class.getCanonicalName();
        } catch (Throwable th) {
            Analytics2Companion companion = Analytics2.INSTANCE;
            baseContinuationName = new Analytics2Failure(th);
        }
        // Each try leaves either the name string or an Analytics2Failure wrapping the thrown
        // error. When Analytics2.exceptionOrNull reports an exception for that value, the literal
        // is chosen, so the String cast only ever sees a string.
        String baseContinuationClassName = (String) (Analytics2.exceptionOrNull(baseContinuationName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : baseContinuationName);
        Object stackTraceRecoveryName;
        try {
            stackTraceRecoveryName = CoroutineStackTraceNames.class.getCanonicalName();
        } catch (Throwable th) {
            Analytics2Companion companion = Analytics2.INSTANCE;
            stackTraceRecoveryName = new Analytics2Failure(th);
        }
        String stackTraceRecoveryClassName = (String) (Analytics2.exceptionOrNull(stackTraceRecoveryName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : stackTraceRecoveryName);
    }
}
