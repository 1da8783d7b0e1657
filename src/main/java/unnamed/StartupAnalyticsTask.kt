package unnamed

/**
 * A member of the request-interceptor set (SP ids 55, 56) over the tracking settings and debug
 * settings; the first commit holds no rule for it, so requests pass unchanged.
 */
class StartupAnalyticsTask(val trackingSettings: Any?, val debugSettings: Any?) : RequestInterceptor {
    override suspend fun intercept(request: Request2): Request2 = request
}
