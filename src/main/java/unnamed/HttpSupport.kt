package unnamed

import io.ktor.client.statement.bodyAsText
import io.ktor.http.encodeURLParameter
import io.ktor.client.statement.HttpResponse as ClientResponse

/** Turns a [Request2] into its URL and a client's response back into an [HttpResponse]. */
object HttpSupport {

    /** The request's URL with its non-null query entries appended. */
    @JvmStatic
    fun buildUrl(request: Request2): String {
        val query = request.query.entries.filter { it.value != null }
            .joinToString("&") { it.key.encodeURLParameter() + "=" + it.value.toString().encodeURLParameter(true) }
        if (query.isEmpty()) return request.url
        return request.url + (if ('?' in request.url) "&" else "?") + query
    }

    suspend fun readResponse(response: ClientResponse, request: Request2): HttpResponse {
        val headers = response.headers.entries().associate { it.key to it.value.joinToString(",") }
        return HttpResponse(response.status.value, response.bodyAsText(), request, headers)
    }
}
