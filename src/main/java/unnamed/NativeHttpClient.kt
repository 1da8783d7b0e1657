package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * NetworkRouter's fallback client on the platform's HttpURLConnection. Its requests are the first commit's
 * HttpCoroutine 2 (GET) and HttpRequestExecutor (a body), which open the connection and read the answer here.
 */
class NativeHttpClient {

    @Suppress("UNCHECKED_CAST")
    suspend fun executeForm(url: String, headers: Map<String, String>): NativeHttpResponse =
        withContext(Dispatchers.IO) {
            val request = HttpCoroutine(url, headers, this@NativeHttpClient, null, 2)
            (request as suspend CoroutineScope.() -> Any?).invoke(this) as NativeHttpResponse
        }

    @Suppress("UNCHECKED_CAST")
    suspend fun executeJson(url: String, method: String, headers: Map<String, String>, body: String): NativeHttpResponse =
        withContext(Dispatchers.IO) {
            val request = HttpRequestExecutor(method, url, LinkedHashMap(headers), body, this@NativeHttpClient, null)
            (request as suspend CoroutineScope.() -> Any?).invoke(this) as NativeHttpResponse
        }

    /** The answer of an opened connection: its code, its body (the error stream's from 400 on) and its headers. */
    fun readResponse(connection: HttpURLConnection): NativeHttpResponse =
        try {
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            val headers = connection.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
            NativeHttpResponse(code, text, headers)
        } finally {
            connection.disconnect()
        }

    companion object {
        /** A connection to [url] carrying [headers]. */
        @JvmStatic
        fun openConnection(url: String, headers: Map<String, String>): HttpURLConnection =
            (URL(url).openConnection() as HttpURLConnection).apply { for ((key, value) in headers) setRequestProperty(key, value) }
    }
}

/** A native request's answer; HttpRequestExecutor gives code 0 and an empty body for a request that failed. */
class NativeHttpResponse(val code: Int, val body: String, val headers: Map<String, String>) {
    override fun toString(): String = "NativeHttpResponse(code=$code, body=$body)"
}
