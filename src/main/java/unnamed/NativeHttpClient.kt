package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/** NetworkRouter's fallback client on the platform's HttpURLConnection. */
class NativeHttpClient {

    class Response(val code: Int, val body: String, val headers: Map<String, String>)

    suspend fun executeForm(url: String, headers: Map<String, String>): Response =
        execute(url, "GET", headers, null)

    suspend fun executeJson(url: String, method: String, headers: Map<String, String>, body: String): Response =
        execute(url, method, headers, body)

    private suspend fun execute(url: String, method: String, headers: Map<String, String>, body: String?): Response =
        withContext(Dispatchers.IO) {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                for ((key, value) in headers) connection.setRequestProperty(key, value)
                if (body != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                }
                val code = connection.responseCode
                val stream = if (code >= 400) connection.errorStream else connection.inputStream
                val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
                val responseHeaders = connection.headerFields
                    .filterKeys { it != null }
                    .mapValues { it.value.joinToString(",") }
                Response(code, text, responseHeaders)
            } finally {
                connection.disconnect()
            }
        }
}
