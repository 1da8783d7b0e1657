package unnamed

/**
 * A member of the response-interceptor set (SP ids 72, 74) over a graph lambda and the
 * NotificationRepository; the first commit holds no rule for it, so responses pass unchanged.
 */
class PushHandler(val factory: () -> Any?, val notifications: Any?) : ResponseInterceptor {
    override val order: Int = 0

    override suspend fun intercept(response: HttpResponse?, chain: suspend (Request2) -> HttpResponse): HttpResponse? = response
}
