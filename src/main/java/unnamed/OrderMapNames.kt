package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// OrderMapViewModel's reads that no class held.

/**
 * The order's route calculations as the order map draws them (OrderMapViewModel: the route and its
 * bounds). One stream for the app; OrderViewModel3.calculate posts each calculation to it.
 */
val routeCalculations = MutableSharedFlow<CalculateResponseDto>(replay = 1)

fun TicketRepository.calculateFlow(): Flow<CalculateResponseDto> = routeCalculations

/** The near-drivers map settings (the entrance pin of a one-stop order). */
class NearDriversSettings(val showEntrance: Boolean)

/** No near-drivers settings reach the app in this version, so the map shows no entrance pin. */
fun RemoteDataSource3.getSettings(): NearDriversSettings? = null

/** Keeps [scope] subscribed to the signed-in account, handing each answer to [onValue] and a failure to [onError]. */
fun subscribeTo(source: CoroutineDispatchers, scope: CoroutineScope, onValue: (Any?) -> Unit, onError: (Throwable) -> Unit): Job =
    source.observe().onEach { onValue(it) }.catch { onError(it) }.launchIn(scope)

/** What a reverse geocode's address is for (the map passes none: the address label takes it); the centre marker's
 * lookup (OrderSuspendTask 12's MapCenterTask) passes the camera and the point, kind 0 found and 1 failed. */
@Suppress("UNUSED_PARAMETER")
class GeocodeTarget(val controller: MapController? = null, val target: LocationPoint? = null, completion: Any? = null, val kind: Int = 0)
