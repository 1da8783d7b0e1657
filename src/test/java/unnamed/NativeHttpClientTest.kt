/*
 * Starts a local HttpServer whose /echo handler answers with the request's method, X-Rider header
 * and body, then checks what NativeHttpClient returns before and after the server stops.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The native client's GET and POST (HttpCoroutine 2, HttpRequestExecutor): the answer as sent, a failed request as code 0. */
class NativeHttpClientTest {

    @Test
    fun answersAsSentAndFailsToCodeZero() = runBlocking {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/echo") { exchange ->
            val answer = (exchange.requestMethod + " " + exchange.requestHeaders.getFirst("X-Rider") + " " + exchange.requestBody.readBytes().decodeToString()).toByteArray()
            exchange.sendResponseHeaders(201, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/echo"
        val client = NativeHttpClient()
        try {
            val get = client.executeForm(url, mapOf("X-Rider" to "7"))
            assertEquals(201, get.code)
            // The GET sends no body, so the echo ends with a trailing space: "GET 7 ".
            assertEquals("GET 7 ", get.body)
            val post = client.executeJson(url, "post", mapOf("X-Rider" to "8"), "{\"a\":1}")
            // The method was passed as lower-case "post" and arrives as POST.
            assertEquals("POST 8 {\"a\":1}", post.body)
        } finally {
            server.stop(0)
        }
        // With the server stopped the connection fails, and the client reports code 0 and an empty
        // body instead of throwing.
        val failed = client.executeForm(url, emptyMap())
        assertEquals(0, failed.code)
        assertEquals("", failed.body)
    }
}
