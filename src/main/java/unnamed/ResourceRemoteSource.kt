package unnamed

/**
 * The server's texts for string keys (SP id 144) over the language setting, app environment, host
 * resolver and network router; the first commit names no request for them, so a key reads as
 * not overridden.
 */
class ResourceRemoteSource(
    val accountRepository: LocationSource,
    val environment: LocationSource,
    val hostResolver: LocationSource,
    val router: LocationSource,
) : RemoteCodeSource
