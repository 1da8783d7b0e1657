package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * ParcelDeliveryViewModel's error stage (FlowStage 1's handler): a failure of the collected flow is
 * logged against [owner] and collection ends.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FlowLambda(owner: Any?, completion: Any?): suspend (FlowCollector<Any?>, Throwable) -> Unit =
    { _, error -> AppLog.logError(owner, error) }
