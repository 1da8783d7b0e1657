/*
 * Turns a listener callback into a suspend call: attach installs a SuggestLocationListener holding the
 * continuation on the controller and registers it with the controller's location client.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ListenerAttachContinuation(
    private val threshold: Float,
    private val timeoutMillis: Long,
    private val controller: SuggestAddressController
) {

    // Suspends until the registered listener resumes the continuation.
    suspend fun attach(scope: CoroutineScope): Any? =
        suspendCancellableCoroutine<Any?> { cont ->
            controller.locationJob = SuggestLocationListener(controller, threshold, cont)
            controller.locationJob?.let { listener ->
                controller.locationClient.addListener(listener)
                // The timeout wait runs as a separate coroutine in the caller's scope, so it
                // proceeds while attach stays suspended.
                scope.launch {
                    controller.awaitLocationTimeout(timeoutMillis)
                }
            }
        }
}
