package unnamed

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * The events and the lookup OrderViewModelSuspendLambda hands the service screen's view model, in their
 * plainest form from its lines; no flow of the build emits them yet.
 */

/** An order change (kind 0): its details' summary is shown. */
class OrderUpdate(val details: Details) {
    class Details(val summary: Any?)
}

/** The rider's location search (kind 2): started, failed (with its error, if any) or a fix received. */
sealed class LocationEvent
object LocationStarted : LocationEvent()
class LocationFailed(val error: Throwable?) : LocationEvent()
class LocationReceived(val location: android.location.Location) : LocationEvent()

/** A location looked up into a route point. */
sealed class ResolveResult
class ResolveSuccess(val value: RoutePoint?) : ResolveResult()

/** Looks a fix up: the backend's address there (TaxiApiGateway.requestEstimate, as the order map's centre) as a route point; none found answers null. */
class AddressResolver(private val context: Context) {
    fun resolve(completion: Continuation<Any?>, latitude: Double, longitude: Double, accuracy: Int?): Any? =
        (suspend { lookUp(latitude, longitude) }).startCoroutineUninterceptedOrReturn(completion)

    private suspend fun lookUp(latitude: Double, longitude: Double): ResolveResult? {
        val app = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        val found = TaxiApiGateway(LocationSource.lazy(app.tripStatusProvider), LocationSource.lazy(app.addressRemoteSourceProvider), LocationSource.lazy(app.cityRepositoryProvider), 0)
            .requestEstimate(0, latitude, longitude, null, null, AddressSource.Search, 0)
        val address = (found as? Success)?.value as? Address ?: return null
        return ResolveSuccess(RoutePoint(null, address))
    }
}
