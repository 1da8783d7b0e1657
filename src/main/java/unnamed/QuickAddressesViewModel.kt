/*
 * A view model that prepares extras for an address-picking screen and runs checks on a tariff
 * group, reporting results through two event subjects. buildAddressExtras reads the order flow's
 * current route points. The three tariff checks return Success(Unit) when the step does not apply.
 * They return ResourceLoading once they have emitted an event or message.
 */
package unnamed

import android.os.Bundle
import unnamed.DeliveryRouteUseCase

import com.pyaterochka.client.R

/** The tariff's marketplace meta under the getter name checkAddressInput reads. */
private fun TaxiTariff.getMarketPlaceMeta() = marketPlaceMeta
private fun MarketPlaceMeta.getMarketHost() = marketPlaceHost

class QuickAddressesViewModel(
    private val orderFlowViewModel: OrderFlowViewModel,
    private val requestSender: DeliveryRequestSender,
    private val deliverryGetRouteUseCase: DeliveryRouteUseCase,
    private val resolveDeliveryProductUseCase: DeliveryRouteUseCase,
    private val stringsProvider: LocalizedStringResolver
) : BaseCoroutine() {

    /**
     * Receives route results from loadRoute and resolveAddress, and CompletedEvent from
     * submitAddress.
     */
    private val _events = EventSubject<QuickAddressesEvent>(0)
    val eventsView = _events

    /**
     * Only checkAddressInput writes here, and only a non-blank host string.
     */
    private val _messages = EventSubject<String>(0)
    val messagesView = _messages

    fun buildAddressExtras(): Bundle {
        // The last non-empty route point is passed on as the previous address
        val address = orderFlowViewModel.currentState().routePoints.lastOrNull { it != null }
        return Bundle().apply {
            putParcelable("extraSource", AddressSource.DELIVERY_DESTINATION)
            putInt("extraOverrideAddressIconTint", 0)
            putInt("extraOverrideAddressIcon", R.drawable.ic_route_point_finish)
            putString(
                    "extraSelectedAddressTitle",
                    stringsProvider.getStringById(R.string.DeliveryDestination)
            )
            // Added only when some route point is non-null. For example, routePoints [A, null]
            // gives A as the previous address.
            if (address != null) {
                putParcelable("extraPreviousAddress", ParcelableRouteAddress(address.toAddress()))
            }
        }
    }

    suspend fun loadRoute(address: Address?) {
        val lat = address?.location?.latitude ?: 0.0
        val lng = address?.location?.longitude ?: 0.0
        // A null address or location becomes 0.0 and returns without a request. A point whose
        // latitude or longitude is exactly 0.0 is skipped the same way.
        if (lat == 0.0 || lng == 0.0) return
        // Non-success results end quietly, with no event.
        when (
            val result = deliverryGetRouteUseCase.getRoute(lat, lng)
        ) {
            is Success -> {
                _events.emit(ShowResultEvent(result.value))
            }
            else -> Unit
        }
    }

    suspend fun checkAddressInput(tg: TariffCategory?): CalculationResult {
        if (tg == null) return Success(Unit)
        val chibbis = tg.findChibbisTariff()
        // orEmpty turns a missing tariff, meta or host into "", which falls through to
        // Success(Unit).
        val redirectUrl = chibbis?.getMarketPlaceMeta()?.getMarketHost().orEmpty()
        if (redirectUrl.isNotBlank()) {
            _messages.emit(redirectUrl)
            return ResourceLoading
        }
        return Success(Unit)
    }

    suspend fun submitAddress(tg: TariffCategory?): CalculationResult {
        if (tg == null) return Success(Unit)
        if (tg.findKlikitTariff() == null) return Success(Unit)
        // Any non-success result is returned to the caller unchanged.
        return when (val result = requestSender.sendRequest()) {
            is Success -> {
                _events.emit(CompletedEvent)
                ResourceLoading
            }
            else -> result
        }
    }

    suspend fun resolveAddress(tg: TariffCategory?): CalculationResult {
        if (tg == null) return Success(Unit)
        val delivery = tg.findNewTariff() ?: return Success(Unit)
        // Failure keeps its error, and any other non-success result becomes Failure(null).
        return when (val result = resolveDeliveryProductUseCase.fetchNeedAuth(delivery)) {
            is Success -> {
                _events.emit(ShowResultEvent(result.value))
                ResourceLoading
            }
            is Failure -> Failure(result.error)
            else -> Failure(null)
        }
    }
}
