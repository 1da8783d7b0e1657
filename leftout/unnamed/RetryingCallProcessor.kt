/*
 * Variants 0 and 1 proceed with the call and, on any Throwable, give the handler the subject's
 * requester or a wrapped error source together with the error. Any other value hands the handler
 * the subject and a reference to proceed, so the handler runs the call itself.
 */
package unnamed

/**
 * Runs an intercepted call; [variant] selects what is handed to [retryHandler].
 */
class RetryingCallProcessor(
    private val variant: Int,
    private val retryHandler: suspend (Any?, Any?) -> Any?
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run(context: CallContext) {
        when (variant) {
            0 -> {
                try{
                    context.proceed()
                }
                catch (e: Throwable) {
                    // the handler returns the error to rethrow, or null to swallow it
                    val error = retryHandler(
                        (context.subject as DataRequesterProvider<DataRequester, Any>).getRequester(),
                        e
                    ) as Throwable?
                    if (error != null) {
                        throw error
                    }
                }
            }
            1 -> {
                try{
                    context.proceed()
                }
                catch (e: Throwable) {
                    // If the subject is not an ErrorSource, this cast throws inside the catch
                    // block, and that exception propagates instead.
                    val error = retryHandler(
                        WrappedErrorSource(context.subject as ErrorSource),
                        e
                    ) as Throwable?
                    if (error != null) {
                        throw error
                    }
                }
            }
            else -> retryHandler(
                context.subject, context::proceed
            )
        }
    }
}
