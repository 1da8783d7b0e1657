package unnamed

/** Push status remote source (SP id 280), over the API client, host resolver and account; no first-commit class found. */
class SupportRemoteSource(
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
    private val accountRepository: LocationSource,
)
