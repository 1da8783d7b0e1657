package unnamed

import kotlinx.coroutines.flow.Flow

// OrderFlowViewModel's reads that no class held.

/**
 * The changes OrdersRepository hands on (OrderFlowViewModel re-applies the draft's tariffs on each): its remote
 * source's state, the payment an order link asked for, which RouteOptionsResolver reads when tariffs are applied.
 */
fun OrdersRepository.changes(): Flow<Any?> = (remoteSource.value as PaymentStateHolder).state

/**
 * OrderFlowViewModel's settings observer (kind 13): new order settings re-apply the draft's tariffs
 * from the full list, so a tariff the settings no longer offer drops out.
 */
class OrderSettingsObserver(
    private val viewModel: OrderFlowViewModel,
    private val completion: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {
    override suspend fun invoke(settings: Any?): Any? {
        if (settings != null) viewModel.applyTariffs(null, null, false, false)
        return Unit
    }
}

/**
 * A loaded order status joins the stored trips (merged by id, as a refresh merges them); a poll's
 * status notifies no trips listener. The payment flag changes nothing here.
 */
suspend fun OrderRepository.applyStatus(status: OrderStatus?, pay: Boolean, isPoll: Boolean) {
    if (status != null) syncTrips(listOf(status), true, !isPoll)
}

/** A string-set key of the stored preferences (the draft's tariff ids). */
class StringSetKey(name: String) : StorageKey(name)

/** The order's last tariff choice goes into the stored preferences, where the tariff catalogue reads "carrier". */
fun DeepLinkStore.setProperty(key: StorageKey, value: Any) = put(PreferenceKey<Any>(key.name), value)

/**
 * RouteOptionsResolver keeps no choice of its own: each call reads its sources afresh, so an order
 * reset (OrderFlowViewModel.reset) leaves it nothing to drop.
 */
fun RouteOptionsResolver.reset() = Unit
