/*
 * The trip screen's sources (OrderViewModel2's constructor;, inferred from the readers
 * OrderStateUpdater, BackgroundSyncTask and ReviewLoadCoroutine), each over a source of the app graph:
 * the order repository, the location center and the signed-in user.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** The trip screen's clock: now() for the rider's position, get() the system time once a second. */
class TripClock {
    fun now(): Long = System.currentTimeMillis()

    fun get(): Flow<Any?> = ClockProvider.systemClock()
}

/** The signed-in user (OrderStateUpdater: a registered user may see the advanced time). */
class UserProvider(private val session: CoroutineDispatchers) {
    /** Null until a sign-in has answered; registered once it names the user's phone (as the splash reads it). */
    suspend fun currentUser(): Descriptor.UserState? =
        session.observe().firstOrNull()?.let { Descriptor.UserState((it.idPhone ?: 0L) != 0L) }
}

/** The followed order's driver: the last tracked position, and whether the driver waits at the pickup. */
class TripDriver(val location: GeoPoint?, private val waiting: Boolean) {
    fun isRequestedByDriverTime(): Boolean = waiting
}

/** The driver of an order, from the order's saved tracking snapshot; none before one is assigned. */
class DriverRepository(private val orders: OrderRepository) {
    suspend fun findProfile(order: OrderStatus): TripDriver? {
        if (!order.hasAssignment()) return null
        val track = orders.fetchStatusById(order.orderId)
        val lat = track?.getDriverLat()
        val lon = track?.getDriverLon()
        return TripDriver(if (lat != null && lon != null) GeoPoint(lat, lon) else null, order.isDriverWaitStatus())
    }
}

/** The rider's position, from the location center (it keeps the last fix only). */
class LocationRepository(private val center: LocationCenter) {
    fun locationAt(time: Long): GeoPoint? = center.getLocation()

    /** Metres from the rider to [location]; null while the rider's position is unknown. */
    fun distanceTo(location: GeoPoint): Double? = center.getLocation()?.let { GeoMath.distance(it, location) }
}

/** The rider's orders as the repository holds them (the trip screen's order list). */
class OrderHistory(private val orders: OrderRepository) {
    suspend fun snapshot(): List<OrderStatus> = orders.loadTrips().filterIsInstance<OrderStatus>()
}

/** The followed order with the rider's position when it was shown (BackgroundSyncTask 0 reads order). */
class OrderChanged(val order: OrderStatus, val location: GeoPoint)

/** The review's extra options panel (ReviewLoadCoroutine): comment, other phone, form items, delivery info. */
class ExtraOptionsData(
    val isGoodOrder: Boolean,
    val comment: String?,
    val otherPhone: String?,
    val info: List<SimpleItem>,
    val advancedLocation: DeliveryInfo?,
)

/** The trip screen's settings (OrderStateUpdater): the signed-in answer, as the user source gives it. */
fun CoroutineDispatchers.settingsFlow(): Flow<LoginResponseDto?> = observe()

/** OrderStateUpdater's reads of a flow and of the settings it gives. */
object Flows {
    /** The flow's first value; null when it ends without one. */
    suspend fun <T> firstValue(flow: Flow<T>): T? = flow.firstOrNull()
}

object SettingsMapper {
    fun toModel(answer: LoginResponseDto): TimeValue = ViewUtils.toTimeValue(answer)
}

/** The phone the trip screen offers for the order's questions: the answer's call centre (inferred). */
val TimeValue.billingPhone: String get() = callCentre

/**
 * SuspendCaseContinuation 9, inferred: the driver of the rider's order for the CPF screen: the
 * first stored order with a driver (DriverRepository.findProfile), read again after a refresh when asked.
 */
class CpfDriverLoader(private val orders: OrderRepository, private val drivers: DriverRepository) : DriverInfoViewModel.DriverLoader {
    override suspend fun load(refresh: Boolean): CalculationResult {
        if (refresh) orders.refreshTrips(true)
        val order = orders.loadTrips().filterIsInstance<OrderStatus>().firstOrNull { drivers.findProfile(it) != null }
            ?: return Failure(null)
        return Success(DriverInfo(order.driver, order.driverPhoto))
    }
}
