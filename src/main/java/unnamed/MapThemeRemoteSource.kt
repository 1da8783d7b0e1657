package unnamed

/** DeviceInfoReporter's sender (SP id 295): posts the device report through the router to the resolved host; no first-commit class found. */
class MapThemeRemoteSource(
    private val accountRepository: LocationSource,
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
) {
    suspend fun send(payload: Any): HttpResponse {
        val url = (requestContext.value as HostResolver).queryHostCandidate(DeviceInfoConfig.PATH)
        return (apiClient.value as NetworkRouter).executeWithRetry(
            Request2(HttpMethod.POST, url, headers = DeviceInfoConfig.HEADERS, body = payload)
        )
    }
}
