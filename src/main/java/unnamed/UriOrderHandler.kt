/*
 * Routes an incoming deeplink to an order action. handleDeeplink marks the link handled and
 * launches a tracking task. It then picks a path by scheme or host. Geo coordinates go to
 * placeOrderAtCoords, which requests an address estimate and navigates on success. Other known
 * hosts go through processLink or handleIntent, which pass the work to the router on the IO
 * dispatcher and then emit an "order" event. handleDeeplink and placeOrderAtCoords rethrow
 * cancellation and turn any other error into false.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.regex.Pattern
import unnamed.AddressSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The estimate request's extra parameters: none for a link's coordinates. */
private val AnalyticsConstants: Map<String?, Any?> = emptyMap()

/** The DI graph's navigator binding (id 189). */
private typealias Navigator = OrderFlowViewModel

class UriOrderHandler(
    private val settings: TripLogger,
    private val session: OrderStateStore,
    private val tracker: KeyedEventHub,
    private val router: Navigator,
    private val orderService: TaxiApiGateway,
) {
    /**
     * Events are (name, uri) pairs; processLink and handleIntent both emit ("order", null) here.
     */
    private val eventFlow = MutableSharedFlow<Pair<String, Uri?>>()

    /**
     * A null context skips the router call, but the event is still emitted and the result is true
     * either way.
     */
    suspend fun processLink(context: Context?, uri: Uri?, kind: LinkKind): Boolean {
        if (context != null) {
            val vm = router
            // Router work runs on Dispatchers.IO, and the event is emitted only after it returns.
            withContext(Dispatchers.IO) {
                vm.processLink(kind, uri, context)
            }
        }
        emitEvent("order", null)
        return true
    }

    suspend fun placeOrderAtCoords(input: String): Boolean {
        return try {
            // Two signed decimal numbers separated by a comma: latitude, longitude
            val pattern = Pattern.compile("([+-]?\\d+(?:\\.\\d+)?),\\s?([+-]?\\d+(?:\\.\\d+)?)")
            // find searches anywhere in the input, so for "geo:55.75,37.61" the prefix is skipped,
            // giving group 1 "55.75" and group 2 "37.61".
            val m = pattern.matcher(input)
            if (!m.find()) {
                return false
            }
            val latitude = m.group(1)?.toDouble() ?: 0.0
            val longitude = m.group(2)?.toDouble() ?: 0.0
            val orderState = (session as OrderStateStoreImpl).state.asStateFlow().value
            val currency = settings.get("CURRENCY") as String?
            val points = with(CommonUtils2) { orderState.buildOrderItems(currency ?: "") }
                .filter { r -> r.pointData.let { it == null || it.kind == "point" } }
            // The last kept entry is the target: three kept entries give pointIndex 2, and none
            // gives -1.
            val pointIndex = points.size - 1
            // An empty point list or a coordinate of exactly 0.0 both mean no order is placed.
            if (pointIndex < 0 || latitude == 0.0 || longitude == 0.0) {
                return false
            }
            // The id of the same route point on the first order, or null when any step of the
            // chain is missing.
            val idForOrder = orderState.orders?.firstOrNull()?.route()?.points()?.getOrNull(pointIndex)?.id()
            val resultAddressResult = orderService.requestEstimate(
                pointIndex, latitude, longitude, AnalyticsConstants, idForOrder, AddressSource.Deeplink, 0
            )
            // Any result other than Success returns false without navigating.
            if (resultAddressResult is Success) {
                navigateToOrder(router, pointIndex, resultAddressResult.value)
                return true
            }
            return false
        } catch (e: Throwable) {
            // Cancellation must propagate so the calling coroutine stops; any other error means
            // the link was not handled.
            if (e is CancellationException) throw e
            return false
        }
    }

    suspend fun handleIntent(intent: Intent): Boolean {
        val vm = router
        withContext(Dispatchers.IO) {
            vm.processIntent(intent)
        }
        emitEvent("order", null)
        return true
    }

    suspend fun handleDeeplink(context: Context?, deeplinkData: OrderDeeplink?): Boolean {
        return try {
            // Refuses null data and links already marked handled.
            if (deeplinkData == null || deeplinkData.state == DeeplinkMode.HANDLED) {
                return false
            }
            // Mark the link so it is processed only once
            deeplinkData.state = DeeplinkMode.HANDLED
            // The tracking task is launched and not awaited, so it runs even when the URI checks
            // below fail.
            tracker.scope.launch {
                handleDeeplinkTask(tracker, deeplinkData)
            }
            val uri = deeplinkData.uri
            val intent = deeplinkData.intent
            val uriStr = uri?.toString()
            if (uri == null || uriStr == null || uriStr.isEmpty()) {
                return false
            }
            // The geo scheme is checked before any host, and the chosen branch's result becomes
            // the return value.
            if ("geo" == uri.scheme) {
                placeOrderAtCoords(uriStr)
            } else if ("booking.rides.example" == uri.host) {
                processLink(context, uri, LinkKind.APP)
            } else if ("gmm1" == uri.host) {
                processLink(context, uri, LinkKind.GOOGLE)
            } else if ("order" != uri.host) {
                false
            } else {
                val action = intent?.action
                // A non-blank intent action sends the whole intent to the router; otherwise the
                // URI is handled as a default link.
                if (intent != null && action != null && action.isNotBlank()) {
                    handleIntent(intent)
                } else {
                    processLink(context, uri, LinkKind.DEFAULT)
                }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            false
        }
    }

    suspend fun emitEvent(name: String, uri: Uri?) {
        eventFlow.emit(Pair(name, uri))
    }
}
