package unnamed

/**
 * Looks at a response NetworkRouter got and may replace it; [chain] sends a request again
 * straight to the client (the response-interceptor set).
 */
interface ResponseInterceptor {
    val order: Int

    suspend fun intercept(response: HttpResponse?, chain: suspend (Request2) -> HttpResponse): HttpResponse?
}
