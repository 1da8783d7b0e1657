package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A task TripClickListener launches on the trip screen's view model; kind 5 is its "I'm out" button (the IamOut
 * services dialog): the waiting driver is told the rider is coming out, with the request the tracking notification's
 * and the confirm-driver screen's "already out" send (ClientGoOutEvent.WAIT_ME, the order id as id, under the rider's
 * key), then the order is reloaded. Written from its one call (INFERRED: the first commit's body stands nowhere).
 */
class TripViewModelTask(private val viewModel: OrderViewModel2, completion: Continuation<*>?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = FlowUtils.call(continuation as Continuation<*>) {
        val session = viewModel.remoteSource
        val endpoint = ClientGoOutEvent.WAIT_ME
        val query = session.authQuery() + ("id" to viewModel.tripInfo.orderId.toString())
        runCatching {
            withContext(Dispatchers.IO) {
                session.client.executeWithRetry(Request2(HttpMethod.GET, session.requestExecutor.queryHostCandidate(endpoint.path), query = query.toMutableMap(), headers = endpoint.headers), 0)
            }
        }.onFailure { AppLog.logError(this, it) }
        viewModel.refreshOrder()
    }
}
