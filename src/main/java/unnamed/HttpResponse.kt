/*
 * Holds one HTTP answer: its status code, body text, the Request2 that produced it and its
 * headers. It is compared and hashed by all four values, and header lookup ignores case.
 */
package unnamed

import java.util.Objects

class HttpResponse(
    val code: Int,
    val body: String,
    val request: Request2,
    val headers: Map<String, String>
) {
    fun header(name: String): String? = getHeader(name)

    fun getHeader(name: String): String? {
        // Keys are scanned in the map's order and the first case-insensitive match wins. With no
        // match the key is null, and the lookup gives null unless the map holds a null key.
        val key = headers.keys.firstOrNull { it.equals(name, ignoreCase = true) }
        return (headers as Map<String?, String>)[key]
    }

    fun isSuccessful(): Boolean {
        // Only 2xx counts: 200 and 299 give true, 199 and 300 give false.
        return code in 200 until 300
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (
                other is HttpResponse &&
                        code == other.code &&
                        body == other.body &&
                        request == other.request &&
                        headers == other.headers
                )
    }

    override fun hashCode(): Int {
        return (((((Objects.hashCode(code) * 31) + Objects.hashCode(body)) * 31) + Objects.hashCode(request)) * 31) + Objects.hashCode(headers)
    }

    override fun toString(): String {
        return "Response(code=$code, body=$body, request=$request, headers=$headers)"
    }
}
