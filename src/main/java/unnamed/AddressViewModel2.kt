/*
 * Exposes loading and error events plus route, fare and alert streams. Each public property refers
 * to the same object as its mutable twin, so writes through one are seen through the other.
 */
package unnamed

class AddressViewModel2(
    val repository: DataSourceRepository,
    val preferences: PreferencesStore,
    val configuration: Configuration
) : BaseCoroutine() {

    val mutableLoading = EventSubject<Boolean>(0)
    val loading: EventSubject<Boolean> = mutableLoading

    val mutableError = EventSubject<Throwable>(0)
    val error: EventSubject<Throwable> = mutableError

    val mutableRoutes = FlowLiveData<List<Route>>()
    val routes: FlowLiveData<List<Route>> = mutableRoutes

    /**
     * Fares and alerts carry nullable values.
     */
    val mutableFares = FlowLiveData<Double?>()
    val fares: FlowLiveData<Double?> = mutableFares

    val mutableAlerts = FlowLiveData<List<Alert>?>()
    val alerts: FlowLiveData<List<Alert>?> = mutableAlerts

}
