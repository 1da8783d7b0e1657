package unnamed

import com.google.gson.annotations.SerializedName

/** The replenish screen's texts (RemoteGateway.loadRecentEntries; ReplenishAccountFragment shows the description). */
data class DetailsInfo(val title: String, val subtitle: String, val description: String)

/** The request RemoteGateway's replenish branch reads (its fetchProfile). */
interface RemoteApi {
    suspend fun fetchProfile(): ReplenishDetailsDto?
}

class ReplenishDetailsDto(
    @SerializedName("Title") val title: String?,
    @SerializedName("Subtitle") val subtitle: String?,
    @SerializedName("Description") val description: String?,
)

/**
 * RemoteApi over the network: the account replenishment texts, GET ReplenishDetailsEndpoint (our own
 * path: the first commit names none); null on any failure.
 */
class ReplenishDetailsApi(private val router: LocationSource, private val hostResolver: LocationSource) : RemoteApi {
    override suspend fun fetchProfile(): ReplenishDetailsDto? = runCatching {
        val url = (hostResolver.get() as HostResolver).queryHostCandidate(ReplenishDetailsEndpoint.path)
        val response = (router.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, headers = ReplenishDetailsEndpoint.headers))
        if (response.isSuccessful()) GsonHelper.gson.fromJson(response.body, ReplenishDetailsDto::class.java) else null
    }.onFailure { AppLog.logError(this, it) }.getOrNull()
}

/** The replenishment screen's texts (GET; our own path). */
object ReplenishDetailsEndpoint : ApiEndpoint5("api/v1/accounts/replenishment", mapOf("Accept" to "application/json"))
