package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The seat dialog's confirm (ActionHandler2 24, run by the presenter in its scope): the rider enters
 * the joint trip with [count] seats (ENTER_JOINT_TRIP, the trip's id in its path, the seats as
 * ReservedSeats), then the presenter reloads the trip so the screen shows the booking. A failed
 * request is logged and the trip stays as it was.
 */
fun CollectionsDialog(count: Int, completion: Any?, presenter: JointTripPresenter): suspend CoroutineScope.() -> Unit = {
    val tripId = presenter.trip?.id
    if (tripId != null) {
        val app = (presenter.context.applicationContext as ComponentHolder).getComponent() as AppComponent
        val endpoint = EnterJointTripEndpoint.ENTER_JOINT_TRIP
        val result = runCatching {
            val url = app.hostResolverProvider.get().queryHostCandidate(endpoint.path.format(tripId))
            app.apiClientProvider.get().executeWithRetry(
                Request2(HttpMethod.POST, url, headers = endpoint.headers, body = mapOf("ReservedSeats" to count))
            )
        }.onFailure { AppLog.logError(presenter, it) }.getOrNull()
        if (result != null && result.isSuccessful()) presenter.refresh(false)
    }
}
