package unnamed

import com.google.gson.JsonParser

/**
 * The delivery steps of the quick-address view model (QuickAddressesViewModel), written from its
 * calls: the first commit names no delivery endpoint,
 * so the paths are our own.
 */

/** The delivery page for a destination: GET api/v1/delivery/route (lat, lng, the rider's auth key) answers {"url": ...}. */
class DeliveryRouteUseCase(private val client: NetworkRouter, private val hosts: HostResolver, private val auth: AuthStorage) {
    suspend fun getRoute(lat: Double, lng: Double): CalculationResult = try {
        val url = hosts.queryHostCandidate(DeliveryRouteEndpoint.path)
        val response = client.executeWithRetry(
            Request2(HttpMethod.GET, url, query = mapOf("lat" to lat, "lng" to lng, "authKey" to auth.loadSession().authKey), headers = DeliveryRouteEndpoint.headers), 0
        )
        val page = if (response.isSuccessful()) {
            JsonParser.parseString(response.body).asJsonObject.get("url")?.takeUnless { it.isJsonNull }?.asString
        } else null
        if (page.isNullOrBlank()) Failure(IllegalStateException("no delivery page (${response.code})"))
        else Success(WebViewRequest(page))
    } catch (e: Exception) {
        Failure(e)
    }

    /** A delivery tariff's product page (QuickAddressesViewModel.resolveAddress): GET api/v1/delivery/product (the tariff's class id, the auth key) answers {"url": ...}; unserved, as nothing runs it. */
    suspend fun fetchNeedAuth(tariff: TaxiTariff): CalculationResult = try {
        val response = client.executeWithRetry(Request2(HttpMethod.GET, hosts.queryHostCandidate("api/v1/delivery/product"),
            query = mapOf("classId" to tariff.classId, "authKey" to auth.loadSession().authKey), headers = DeliveryRouteEndpoint.headers), 0)
        val page = if (response.isSuccessful()) JsonParser.parseString(response.body).asJsonObject.get("url")?.asString else null
        if (page.isNullOrBlank()) Failure(IllegalStateException("no delivery product (${response.code})")) else Success(WebViewRequest(page))
    } catch (e: Exception) {
        Failure(e)
    }
}

/** The delivery order's start (POST api/v1/delivery/start, the rider's auth key); a refusal carries the server's message. */
class DeliveryRequestSender(private val client: NetworkRouter, private val hosts: HostResolver, private val auth: AuthStorage) {
    suspend fun sendRequest(): CalculationResult = try {
        val url = hosts.queryHostCandidate(DeliveryStartEndpoint.path)
        val response = client.executeWithRetry(Request2(HttpMethod.POST, url, query = mapOf("authKey" to auth.loadSession().authKey), headers = DeliveryStartEndpoint.headers), 0)
        if (response.isSuccessful()) Success(Unit)
        else Failure(IllegalStateException(
            runCatching { JsonParser.parseString(response.body).asJsonObject.get("Message")?.asString }.getOrNull()
        ))
    } catch (e: Exception) {
        Failure(e)
    }
}

object DeliveryRouteEndpoint : ApiEndpoint5("api/v1/delivery/route", mapOf("Accept" to "application/json"))

object DeliveryStartEndpoint : ApiEndpoint5("api/v1/delivery/start", mapOf("Accept" to "application/json"))
