/*
 * Fetches JSON for entityId from one of two URL templates and parses it into a typed list. Each
 * fetch fills the template with the id and resolves the host. It then sends a GET through
 * executeWithRetry and hands the body to parseBody.
 */
package unnamed

import java.lang.reflect.Type

/**
 * Requests data for an entity id from a templated endpoint and parses the JSON body.
 */
class RemoteFetchLambda(
    private val owner: TicketRepositoryOwner,
    private val entityId: Long
) {
    suspend fun fetchTicketList(): Any? {
        val client = owner.networkRouter.value
        val hostResolver = owner.hostResolver.value
        val template = UrlTemplates.instance.path as String
        val args = arrayOf<Any>(entityId)
        // entityId is the template's single format argument. For example, a "%d" placeholder with
        // id 42 becomes "42".
        val format = String.format(template, *args)
        val url = hostResolver.queryHostCandidate(format)
        val request = Request2(HttpMethod.GET, url, null, null, null, null, 60)
        val response = client.executeWithRetry(request, 0)
        // The token's Type gives Gson the generic list type, which a plain class reference cannot
        // carry at runtime.
        val rawResult = parseBody(response.body, TicketListTypeToken().type)
        return rawResult
    }

    suspend fun fetchOrderList(): Any? {
        val client = owner.networkRouter.value
        val hostResolver = owner.hostResolver.value
        val template = UrlTemplatesAlt.instance.path as String
        val args = arrayOf<Any>(entityId)
        val format = String.format(template, *args)
        val url = hostResolver.queryHostCandidate(format)
        val request = Request2(HttpMethod.GET, url, null, null, null, null, 60)
        val response = client.executeWithRetry(request, 0)
        val rawResult = parseBody(response.body, OrderListTypeToken().type)
        return rawResult
    }

    /**
     * Parse errors are logged and turned into null. The outer catch also returns null if logging
     * throws, so callers get null instead of an exception.
     */
    private fun parseBody(body: String?, type: Type): Any? {
        return try {
            try {
                GsonHelper.gson.fromJson<Any?>(body, type)
            } catch (th: Throwable) {
                AppLog.error(GsonHelper.INSTANCE, th)
                null
            }
        } catch (th: Throwable) {
            null
        }
    }
}
