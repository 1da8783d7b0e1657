package unnamed

/**
 * A member of the response-interceptor set (SP ids 72, 103) over the LocaleHolder; the first
 * commit holds no rule for it, so responses pass unchanged.
 */
class LocaleObserver(val localeHolder: Any?) : ResponseInterceptor {
    override val order: Int = 0

    override suspend fun intercept(response: HttpResponse?, chain: suspend (Request2) -> HttpResponse): HttpResponse? = response
}
