package unnamed

import com.google.gson.annotations.SerializedName

/** The replenish screen's texts (RemoteGateway.loadRecentEntries; ReplenishAccountFragment shows the description). */
data class DetailsInfo(val title: String, val subtitle: String, val description: String)

/**
 * The API RemoteGateway kind 1 reads: the replenish texts (loadRecentEntries, ReplenishDetailsApi) and the default card's
 * change (requestWithResult, PaymentRepository); each implementation serves its own request and answers none for the other.
 */
interface RemoteApi {
    suspend fun fetchProfile(): ReplenishDetailsDto? = null
    suspend fun request(accountId: Int, bindingId: Long?): UpdateBindingResponse? = null
}

/** The payment (top-up) page's texts, as PaymentPageState's type token names them. */
typealias PaymentPageData = ReplenishDetailsDto

class ReplenishDetailsDto(
    @SerializedName("Title") val title: String?,
    @SerializedName("Subtitle") val subtitle: String?,
    @SerializedName("Description") val description: String?,
)

/**
 * RemoteApi over the network: the account replenishment texts, GET ReplenishDetailsEndpoint (our own
 * path: the first commit names none); null on any failure.
 */
class ReplenishDetailsApi(private val router: LocationSource, private val hostResolver: LocationSource, private val auth: LocationSource) : RemoteApi {
    override suspend fun fetchProfile(): ReplenishDetailsDto? = runCatching {
        val url = (hostResolver.get() as HostResolver).queryHostCandidate(ReplenishDetailsEndpoint.path)
        val response = (router.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, query = mapOf("authKey" to (auth.get() as AuthStorage).loadSession()?.authKey), headers = ReplenishDetailsEndpoint.headers))
        if (response.isSuccessful()) GsonHelper.gson.fromJson<ReplenishDetailsDto>(response.body, PaymentPageState().type) else null
    }.onFailure { AppLog.logError(this, it) }.getOrNull()

    /** sends the top-up of [sum] (ReplenishEndpoint) for the signed-in rider; null when nothing readable came back. */
    suspend fun replenish(sum: String): ReplenishResultDto? = runCatching {
        val url = (hostResolver.get() as HostResolver).queryHostCandidate(ReplenishEndpoint.path)
        val response = (router.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, query = mapOf("sum" to sum, "authKey" to (auth.get() as AuthStorage).loadSession()?.authKey), headers = ReplenishEndpoint.headers))
        GsonHelper.gson.fromJson(response.body, ReplenishResultDto::class.java)
    }.onFailure { AppLog.logError(this, it) }.getOrNull()
}

/** The replenishment screen's texts (GET; our own path). */
object ReplenishDetailsEndpoint : ApiEndpoint5("api/v1/accounts/replenishment", mapOf("Accept" to "application/json"))

/**
 * The account top-up (ReplenishAccountFragment's done button, MultiTaskHandler 7): backend method
 * CreatePayment with the typed sum (our own name: the first commit names no top-up request).
 */
object ReplenishEndpoint : ApiEndpoint5("CreatePayment", mapOf("Accept" to "application/json"))

/** The top-up's answer: a payment page to open when the backend gives one (Url), else done. */
class ReplenishResultDto(
    @SerializedName("Success") val success: Boolean?,
    @SerializedName("Message") val message: String?,
    @SerializedName("Url") val url: String?,
)
