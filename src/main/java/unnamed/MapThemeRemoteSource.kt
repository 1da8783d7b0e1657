package unnamed

/** Third source of DeviceInfoReporter; no first-commit class found (SP id 295). */
class MapThemeRemoteSource(
    private val accountRepository: LocationSource,
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
)
