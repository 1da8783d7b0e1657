/*
 * Wraps a set of backend calls as suspend functions that each build one Request2, send it with
 * client.executeWithRetry(request, 0) and turn the response body into a typed result. The URL
 * always comes from requestExecutor.queryHostCandidate applied to an endpoint path, and some paths
 * are first filled by String.format with tokenProvider.appVersion() and/or an id. GET calls put
 * their arguments in query, while PageSource.DEFAULT calls put them in body. Parse failures are
 * caught, logged through GsonHelper.logError and turned into null or an empty list, but anything
 * thrown by executeWithRetry is not caught here and reaches the caller. The class keeps no mutable
 * state, so the calls need no particular order.
 */
package unnamed

import android.content.Context
import unnamed.TripsResponse as RecentOrders

/**
 * Keeps three collaborators as public properties: client sends each request, requestExecutor turns
 * an endpoint path into the URL used, and tokenProvider supplies the app version that some paths
 * are formatted with.
 */
class TripResultFlow(
    context: Context,
    val client: NetworkRouter,
    val tokenProvider: AppInfoProvider,
    val requestExecutor: HostResolver,
    googlePayChecker: GooglePayChecker
) {

    /**
     * The path is formatted with the app version before host resolution. The form map is sent
     * unchanged as the body, and being a LinkedHashMap it keeps the order in which the caller
     * inserted the fields.
     */
    suspend fun submitForm(form: LinkedHashMap<String, String>): OrderStartStatus? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                SubmitFormEndpoint.ENDPOINT.path.format(tokenProvider.appVersion())
            ),
            body = form,
            headers = SubmitFormEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<OrderStartStatus?>(
                response.body,
                FormResultTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * The four arguments are packed into a FeedbackDto body. The precedence set is passed on as
     * given, so its iteration order decides the order in which it is serialized.
     */
    suspend fun saveSelection(
        orderId: Long,
        isReturnTrip: Boolean,
        precedence: Set<String>,
        commentary: String?
    ): FetchDetailDto? {
        val request = Request2(
            method = HttpMethod.POST,
            url = requestExecutor.queryHostCandidate(SaveSelectionEndpoint.ENDPOINT.path),
            query = authQuery(),
            body = FeedbackDto(orderId, isReturnTrip, precedence, commentary),
            headers = SaveSelectionEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<FetchDetailDto?>(
                response.body,
                SelectionTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Returns the raw response body without Gson parsing, so there is no catch block here and the
     * body comes back as it is, null included.
     */
    suspend fun getCarrierTicket(classId: Int, carrier: Int): String? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(TariffDescriptionEndpoint.ENDPOINT.path),
            query = mutableMapOf(
                "classId" to classId.toString(),
                "carrier" to carrier.toString()
            ),
            headers = TariffDescriptionEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)
        return response.body
    }

    /**
     * Plain GET with no arguments, and the answer is parsed as Collector. As in the other calls, a
     * null result can mean an empty body or a logged parse failure.
     */
    suspend fun fetchConfig(): Collector? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchConfigEndpoint.ENDPOINT.path),
            headers = FetchConfigEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<Collector?>(response.body, ConfigTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }


    suspend fun fetchArchivedOrders(archiveOrderDate: Long?): RecentOrders? {
        val params = mutableMapOf<String, String?>()
        // A null date is sent as an empty archiveOrderDate value rather than being left out,
        // unlike updateAddress, which drops null arguments.
        params["archiveOrderDate"] = archiveOrderDate?.toString() ?: ""
        // s11-trip-b: the rider's auth key, as the requests that name their rider send it.
        authQuery().forEach { (k, v) -> params[k] = v?.toString() }

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchArchivedOrdersEndpoint.ENDPOINT.path),
            query = params,
            headers = FetchArchivedOrdersEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<RecentOrders?>(
                response.body,
                ArchivedOrdersTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    // s16/tcp: ReviewLoadCoroutine's review form of an order (its items: options as SimpleItem); a path of our own, as the
    // first commit names none. A failed request or an unparsable answer is a Failure.
    suspend fun loadFormFields(orderId: Long): CalculationResult = try {
        val request = Request2(method = HttpMethod.GET, url = requestExecutor.queryHostCandidate("api/v1/order/$orderId/review/form"), query = authQuery())
        val body = client.executeWithRetry(request, 0).body
        Success(GsonHelper.gson.fromJson<List<SimpleItem>>(body, object : com.google.gson.reflect.TypeToken<List<SimpleItem>>() {}.type).orEmpty())
    } catch (t: Throwable) {
        Failure(t)
    }

    // s10-trip: the signed-in rider's auth key, as the requests that name their rider send it (authKey in the query).
    private val appContext = context.applicationContext

    fun authQuery(): Map<String, Any?> =
        ((appContext as ComponentHolder).getComponent() as AppComponent).userRepositoryProvider.get().authQuery()
}
