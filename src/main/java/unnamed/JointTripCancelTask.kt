package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The joint trip reservation's cancel (JointTripClickHandler 1, the cancel dialog's OK): no cancel request
 * stands in the first commit, so the path is our own (lead's decision (3)); the backend replacement serves it.
 * POST body: the trip's order id ("OrderId"); any answer ends with the trip loaded again.
 */
object JointTripCancelEndpoint : ApiEndpoint5("api/v1/joint-trips/reservation/cancel", mapOf("Accept" to "application/json"))

/** The presenter's task by kind (PresenterTask(presenter, null, 25) on the joint trip screen): 25 cancels the reservation. */
fun PresenterTask(presenter: JointTripPresenter, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit = {
    val id = presenter.tripInfo?.id
    if (kind == 25 && id != null) {
        val component = (presenter.context.applicationContext as ComponentHolder).getComponent() as AppComponent
        val url = component.requestContextProvider.get().queryHostCandidate(JointTripCancelEndpoint.path)
        runCatching {
            component.apiClientProvider.get().executeWithRetry(
                Request2(HttpMethod.POST, url, headers = JointTripCancelEndpoint.headers, body = mapOf("OrderId" to id)), 0
            )
        }.onFailure { AppLog.logError(presenter, it) }
        presenter.refresh(false)
    }
}
