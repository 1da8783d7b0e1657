package unnamed

import com.pyaterochka.client.R
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import unnamed.AppUpdateSource
import unnamed.ChannelType
import unnamed.LocationProvider
import unnamed.PushMessageParams
import unnamed.PushShowType.DIALOG as DefaultDialogStyle

/**
 * Следит за удалением пользователя от точки посадки заказа и один раз
 * показывает диалог с предложением выбрать новую точку или отменить поездку.
 */
class PickupMovingAwayHandler(
    val orderRepositoryHolder: DependencyHolder,
    val resourcesHolder: DependencyHolder,
    val locationHolder: DependencyHolder,
    val pushFactoryHolder: DependencyHolder,
    val pushNotifierHolder: DependencyHolder,
    val additionalServiceHolder: DependencyHolder,
) {
    val orderRepository = lazy(MovingAwayDependencyInitializer(this, 0))
    val resources = lazy(MovingAwayDependencyInitializer(this, 1))
    val locationProvider = lazy(MovingAwayDependencyInitializer(this, 2))
    val pushFactory = lazy(MovingAwayDependencyInitializer(this, 3))
    val pushNotifier = lazy(MovingAwayDependencyInitializer(this, 4))
    val additionalService = lazy(MovingAwayDependencyInitializer(this, 5))

    /**
     * Состояние по заказам: точка посадки, последняя позиция пользователя
     * и флаг уже показанного диалога.
     */
    val stateCache = ConcurrentHashMap<Long, MoveState>()

    val movingAwayConfig = lazy(MovingAwayDependencyInitializer(this, 6))

    /**
     * Показывает диалог, если пользователь удалился от точки посадки дальше
     * порога [MovingAwayConfig.getMoveAwayDistance]. Диалог показывается один раз.
     *
     * @return состояние с отметкой о показе диалога либо исходное [state].
     */
    suspend fun checkMovedAway(state: MoveState): MoveState {
        // Once the dialog has been shown, the state comes back unchanged, so the dialog appears at
        // most once for each cached state.
        if (state.notified) {
            return state
        }
        val dist = GeoMath.distance(state.orderPos, state.lastPos)
        val config = movingAwayConfig
        // A threshold of zero or less turns the check off, and the distance must be strictly
        // greater than it, so standing exactly on the threshold shows nothing.
        if ((config.value as MovingAwayConfig).getMoveAwayDistance() <= 0 ||
            !(dist > (config.value as MovingAwayConfig).getMoveAwayDistance())
        ) {
            return state
        }
        val orderId = state.orderId
        val factory = pushFactory.value as AppUpdateSource
        val strings = resources
        val title = (strings.value as ResourceProvider).getString(R.string.LocationChanged)
        val message = (strings.value as ResourceProvider).getString(R.string.SelectNewPointOrCancelOrder)
        val buttons = buildList {
            add(DialogButton((strings.value as ResourceProvider).getString(R.string.DoNotCancelRide)))
            add(DialogButton((strings.value as ResourceProvider).getString(R.string.CancelRide), 0, null))
        }
        val template = factory.templateSource.value
            .template(LocalPushChannel, ChannelType.Dialogue)
        val dialog = template.copy(
            orderId.toString(),
            (Random().nextInt() + 10000).toString(),
            "USER_MOVING_AWAY_DIALOG",
            message ?: "",
            PushMessageParams(
                null, "", DefaultDialogStyle, null, buttons, 0, 0, null, title,
                EmptyDialogAction, EmptyDialogAction, null, null, 0, 0,
            ),
        )
        (pushNotifier.value as PushNotifier).show(dialog)
        // The returned state carries the shown flag, and the caller stores it so later updates do
        // not repeat the dialog.
        return MoveState(state.orderId, state.orderPos, state.lastPos, true)
    }

    /**
     * Обновляет состояние заказа [orderId] по текущей позиции пользователя
     * и проверяет удаление от точки посадки через [checkMovedAway].
     * Для неподходящего заказа состояние сбрасывается.
     */
    suspend fun updateRouteCache(orderId: Long) {
        if (orderId <= 0L) {
            stateCache.remove(orderId)
            return
        }

        // Tracking runs only while exactly one order is active. Dropping the state means tracking
        // starts over, and the dialog can appear again.
        if ((orderRepository.value as OrderRepository).getActiveOrdersCount() != 1) {
            stateCache.remove(orderId)
            return
        }

        if (!(orderRepository.value as OrderRepository).hasOrder(orderId)) {
            stateCache.remove(orderId)
            return
        }

        val orderPos = (orderRepository.value as OrderRepository).getPickupPoint(orderId)
        val lastPos = (locationProvider.value as LocationProvider).getLastLocation()
        // A missing point or location skips this update but keeps any cached state.
        if (orderPos == null || lastPos == null) {
            return
        }

        // Отслеживание начинается, только когда пользователь оказался рядом с точкой посадки.
        if (stateCache[orderId] == null) {
            val config = movingAwayConfig
            // With no cached state, tracking starts only once the user is strictly closer than
            // this distance. A value of zero or less never starts it.
            if ((config.value as MovingAwayConfig).getStartTrackingDistance() <= 0 ||
                !(GeoMath.distance(orderPos, lastPos) < (config.value as MovingAwayConfig).getStartTrackingDistance())
            ) {
                return
            }
        }

        // The shown flag is carried over from the cached state so the dialog is not repeated.
        val moved = MoveState(
            orderId,
            orderPos,
            lastPos,
            stateCache[orderId]?.notified ?: false,
        )
        stateCache[orderId] = checkMovedAway(moved)
    }
}

/*
 * The names the handler reads (inferred, as BankCardSuggestionHelper makes its dialog): the dialog is the
 * message factory's blank Dialogue message with the dialog's push parameters (no hosts, no allowed statuses);
 * its buttons carry text, type and link; the order's state comes from the repository's loaded orders (the
 * active ones as the tracking service follows them; the pickup point is the first route point).
 */
private val AppUpdateSource.templateSource get() = lazyOf(this)
private val LocalPushChannel = emptyMap<String, Any?>()
private fun AppUpdateSource.template(params: Map<String, Any?>, channel: ChannelType) = create(params, channel)
private val EmptyDialogAction = emptyList<Any>()
private fun DialogButton(value: String, type: Int? = null, url: String? = null) = DialogButton(null, value, type, url)
private suspend fun OrderRepository.activeOrders() = loadTrips().toOrderStatuses().activeOnly()
private suspend fun OrderRepository.getActiveOrdersCount() = activeOrders().size
private suspend fun OrderRepository.hasOrder(orderId: Long) = activeOrders().any { it.orderId == orderId }
private suspend fun OrderRepository.getPickupPoint(orderId: Long) =
    GeoPoints.toGeoPoint(activeOrders().firstOrNull { it.orderId == orderId }?.getRoutePoints()?.firstOrNull()?.pointData)
