package unnamed

/** Changes an outgoing request before NetworkRouter sends it (the request-interceptor set). */
interface RequestInterceptor {
    suspend fun intercept(request: Request2): Request2
}
