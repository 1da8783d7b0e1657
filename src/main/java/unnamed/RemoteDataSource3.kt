package unnamed

/**
 * The (dependency, kind) data source the DI graph builds for many screens (SwitchingProvider id 359,
 * AppComponent.remoteDataSource(), DependencyFactory, ScreenViewModelFactory). Each caller's part
 * adds the members it calls.
 */
class RemoteDataSource3(val source: LocationSource, kind: Int) {

    /** The signed-in rider's session the debt info request is sent for (DebtInfoPanel sets it). */
    @JvmField var auth: AuthStorage? = null

    /** The near drivers' state the order map centres on (MapUpdateLambda 0; nothing sets it yet, so no place). */
    var value = NearDriversState(null)

    // LogoutInteractor: what a logout clears through the two it is handed.

    /**
     * Kind 2 (over PromoRepository): PromoRepository keeps nothing in memory (its menu clicks are
     * read from the database each time), so there is nothing to drop here. Kind 7 (over FeedbackRemoteSource, the
     * feedback screen's RetryAction): the feedback's config, its ticket types.
     */
    suspend fun loadConfig(): Any? = (source.value as? FeedbackRemoteSource)?.loadConfig()

    /**
     * Kind 11 (over OrdersRemoteSource): sets the payment method and its type an order link asked
     * for; logout passes nulls, so the next order takes the default method again.
     */
    fun trackMethod(method: Any?, methodType: Any?) {
        val holder = source.value as? OrdersRemoteSource ?: return
        holder.state.value = PaymentState(mapOf("method" to method, "method_type" to methodType).filterValues { it != null })
    }

    /** The drivers near a point (RoutePointsViewModel.loadNearDrivers), as its source answers them; none without one. */
    suspend fun loadNearDrivers(latitude: Double, longitude: Double): List<Any?> =
        (source.value as? NearDriversApi)?.loadNearDrivers(latitude, longitude).orEmpty()
}

/** The near-drivers source of RemoteDataSource3 (RoutePointsViewModel.loadNearDrivers); the DI graph hands in its implementation. */
interface NearDriversApi {
    suspend fun loadNearDrivers(latitude: Double, longitude: Double): List<Any?>?
}

/** RemoteDataSource3.value: the rider's place the near drivers were found around (written from MapUpdateLambda 0's read). */
class NearDriversState(@JvmField val location: UserLocation?)
