package unnamed

import com.google.gson.JsonParser

/**
 * The CPF screen's submit (CpfSubmitBlock, TaggedDispatcher 9), written from its caller: POST api/v1/identity/cpf, a path of our own, with the CPF and
 * birth date the screen collects and the rider's auth key; a refusal carries the server's message. It also
 * answers the card binding's identity check (FlagsApi, ApiClient2.fetchProfile; GET
 * api/v1/identity/flags, a path of our own: the signed-in rider's own flags, as the caller's null key asks).
 */
class CpfIdentityService(private val client: NetworkRouter, private val hosts: HostResolver, private val auth: AuthStorage) : FlagsApi {
    suspend fun submit(cpf: String, birthDate: String): CalculationResult = try {
        val url = hosts.queryHostCandidate(CpfEndpoint.path)
        val response = client.executeWithRetry(Request2(HttpMethod.POST, url, query = mapOf("authKey" to auth.loadSession().authKey),
            headers = CpfEndpoint.headers, body = mapOf("cpf" to cpf, "birth_date" to birthDate)), 0)
        if (response.isSuccessful()) Success(Unit)
        else Failure(IllegalStateException(
            runCatching { JsonParser.parseString(response.body).asJsonObject.get("Message")?.asString }.getOrNull()
        ))
    } catch (e: Exception) {
        Failure(e)
    }

    override suspend fun fetchFlags(key: String?): FlagsResponse? {
        val response = client.executeWithRetry(Request2(HttpMethod.GET, hosts.queryHostCandidate(IdentityFlagsEndpoint.path),
            query = mapOf("authKey" to auth.loadSession().authKey), headers = IdentityFlagsEndpoint.headers), 0)
        return if (response.isSuccessful()) GsonHelper.gson.fromJson(response.body, FlagsResponse::class.java) else null
    }
}

object CpfEndpoint : ApiEndpoint5("api/v1/identity/cpf", mapOf("Accept" to "application/json"))

object IdentityFlagsEndpoint : ApiEndpoint5("api/v1/identity/flags", mapOf("Accept" to "application/json"))
