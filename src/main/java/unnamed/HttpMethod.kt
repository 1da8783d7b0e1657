/*
 * A closed set of five HTTP verbs a request can use; toString gives the verb's wire name.
 */
package unnamed

/** The HTTP method of a [Request2]. */
sealed class HttpMethod(val name: String) {
    object GET : HttpMethod("GET")
    object POST : HttpMethod("POST")
    object PUT : HttpMethod("PUT")
    object PATCH : HttpMethod("PATCH")
    object DELETE : HttpMethod("DELETE")

    override fun toString(): String = name
}
