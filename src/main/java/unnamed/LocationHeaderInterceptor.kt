package unnamed

/**
 * A member of the request-interceptor set (SP ids 55, 70) over the app environment, device
 * session, location center and language setting; the first commit holds no rule for it, so
 * requests pass unchanged.
 */
class LocationHeaderInterceptor(
    val environment: LocationSource,
    val deviceInfo: LocationSource,
    val locationService: LocationSource,
    val accountRepository: LocationSource,
) : RequestInterceptor {
    override suspend fun intercept(request: Request2): Request2 = request
}
