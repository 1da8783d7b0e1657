package unnamed

/** SwitchingProvider id 361: the feedback screen's config source (RemoteDataSource3 kind 7). */
class FeedbackRemoteSource(private val api: LocationSource, private val requestContext: LocationSource) {

    /** The feedback's config (RetryAction): the ticket types as key/value pairs (api/v1/tickets/types, TicketRemoteSource's path). */
    suspend fun loadConfig(): CalculationResult = runCatching {
        val url = (requestContext.get() as HostResolver).queryHostCandidate("api/v1/tickets/types")
        val response = (api.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url), 0)
        if (!response.isSuccessful()) throw com.priravik.domain.model.common.BackendException(response.code, null)
        Success(GsonHelper.gson.fromJson(response.body, Array<KeyValue>::class.java).toList())
    }.getOrElse { Failure(it) }
}
