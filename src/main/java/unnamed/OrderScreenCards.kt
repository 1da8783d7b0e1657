package unnamed

import android.content.Context

// The order screen's card row (OrderViewModel.paymentCards) and the tariff reads behind its point editor.
// Inferred: the cards are the order's payment method's cards; none suggests a pick-up address yet.

/** A payment kind the device offers, as the trip screen names them ("GooglePay"); one makes the order screen reload the payment methods. */
typealias ReceivedItem = String

/** Hears the payment kinds the device reports (OrderViewModel). */
interface ItemListener {
    fun onItemReceived(item: ReceivedItem)
}

/** What a card shows: one card of the order's payment method, in the screen's currency, and the place it suggests, if any. */
class PaymentCardSource(val card: Any?, val currency: String, val address: Address? = null)

/** One card of the row: its source, the user's city, the row's mode and what a tap on its action does. */
class PaymentCardItem(val source: PaymentCardSource, val cityId: Int?, val mode: Int, val onAction: () -> Unit)

/** The row's items and the selected card. */
fun createPaymentCardItems(
    context: Context,
    selected: Any?,
    cards: List<PaymentCardSource>,
    cityId: Int?,
    mode: Int,
    onAction: () -> Unit
): Pair<List<PaymentCardItem>, Any?> = Pair(cards.map { PaymentCardItem(it, cityId, mode, onAction) }, selected)

/** The settings of the tariff's route point [index], or null. */
fun TaxiTariff.pointSettings(index: Int): RoutePointMeta? = getRouteItem(index)

/** A tariff needs a route when one of its route points is required. */
fun TaxiTariff.isRouteRequired(): Boolean = routeMeta?.options?.any { it.isRequired() } == true

/** A cargo tariff (OrderRepository: the "I am already out" option); inferred code. */
val TaxiTariff.isCargo: Boolean get() = code.equals("CARGO", ignoreCase = true)

/**
 * The kind of trips the user's list shows (OrderRepository.loadTrips: a TripType); no stored setting picks one, so all show.
 * OrderRepository's cached search and seen marks read it as a number, 0 for none, so it is kept as either.
 */
class TripListState(val kind: Any?)

val User.state: TripListState? get() = null
