package unnamed

/**
 * A member of the request-interceptor set (SP ids 55, 63) over its LocationTaskDeps; the first
 * commit holds no rule for it, so requests pass unchanged.
 */
class LocationStartupTask(val deps: LocationTaskDeps) : RequestInterceptor {
    override suspend fun intercept(request: Request2): Request2 = request
}
