package unnamed

import com.google.gson.reflect.TypeToken
import javax.inject.Provider

/**
 * The account movements PaymentHistoryViewModel loads: the first commit names no
 * movements request, so the path is our own, of the API's form: GET api/v1/accounts/{id}/movements
 * with the rider's auth key answers a list of AccountMovementDto.
 */
class AccountMovementsEndpoint(
    private val client: Provider<NetworkRouter>,
    private val hosts: Provider<HostResolverImpl>,
    private val auth: Provider<AuthStorage>,
) {
    /** The movements of account [accountId]; a failed request throws, which the view model shows as its error. */
    suspend fun load(accountId: Int?): List<AccountMovementDto> {
        val url = hosts.get().queryHostCandidate(String.format(PATH, accountId ?: 0))
        val response = client.get().executeWithRetry(
            Request2(HttpMethod.GET, url, query = mapOf("authKey" to auth.get().loadSession().authKey), headers = mapOf("Accept" to "application/json")), 0
        )
        check(response.isSuccessful()) { "account movements: ${response.code}" }
        return GsonHelper.gson.fromJson<List<AccountMovementDto>>(response.body, object : TypeToken<List<AccountMovementDto>>() {}.type).orEmpty()
    }

    private companion object {
        const val PATH = "api/v1/accounts/%d/movements"
    }
}
