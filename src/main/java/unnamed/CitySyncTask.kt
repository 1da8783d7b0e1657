package unnamed

/**
 * A member of the request-interceptor set (SP ids 55, 59) over the city repository and its
 * updater; the first commit holds no rule for it, so requests pass unchanged.
 */
class CitySyncTask(val cityRepository: Any?, val cityUpdater: Any?) : RequestInterceptor {
    override suspend fun intercept(request: Request2): Request2 = request
}
