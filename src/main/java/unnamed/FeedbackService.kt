package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * The trip feedback service (SP id 124) over the network router, host resolver and the signed-in user; ApiClient
 * kind 16 (HistoryRecorder.recordItem) sends through it the rider's "I'm out" (WaitMe, the order id as id, under the
 * rider's key, as TripResultFlow.removeFavorite builds it), answered as a success message.
 */
class FeedbackService(val router: LocationSource, val hostResolver: LocationSource, val users: LocationSource) {
    suspend fun sendWaitMe(orderId: Long, comment: String?): SuccessMessageResponse? {
        val endpoint = ClientGoOutEvent.WAIT_ME
        val url = (hostResolver.value as HostResolver).queryHostCandidate(endpoint.path)
        val query = (users.value as CoroutineDispatchers).authQuery() + ("id" to orderId.toString())
        val response = (router.value as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, query = query.toMutableMap(), headers = endpoint.headers), 0)
        return runCatching { GsonHelper.gson.fromJson(response.body, SuccessMessageResponse::class.java) }.getOrNull()
    }
}

/** ApiClient.submitRating's service of the other variants (kind 4): a rating with its comment. No variant built uses it. */
interface ReviewService {
    suspend fun sendReview(rating: Long, comment: String): SuccessMessageResponse?
}
