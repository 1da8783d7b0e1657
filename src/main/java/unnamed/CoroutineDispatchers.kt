package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user (SP id 108) over the user remote source (SP id 109, LoginHandlerImpl): the
 * answer the last sign-in of this run ended with.
 */
class CoroutineDispatchers(private val remoteSource: LocationSource) {

    private val remote get() = remoteSource.value as LoginHandlerImpl

    fun observe(): Flow<LoginResponseDto?> = remote.loggedIn

    // The signed-in account each order is stamped with (OrderRepository.loadAccountInfo).
    fun accountFlow(): Flow<LoginResponseDto?> = observe()

    /** The same (PremiumProgramViewModel). */
    fun stateFlow(): Flow<LoginResponseDto?> = observe()

    /** TicketViewModel's gate before a joint trip opens: a rider is signed in (else the sign-in comes first). */
    suspend fun fetchCurrentPlace(): Boolean = isAuthorized()

    /** True once a sign-in has ended with an auth key. */
    fun isAuthorized(): Boolean = !remote.loggedIn.value?.authKey.isNullOrBlank()

    /** The same (PhoneAuthViewModel.resetState: main screen when signed in); [fallback] is unused, a sign-in state is always known. */
    fun isActive(fallback: Boolean): Boolean = isAuthorized()

    /**
     * POSTs [body] to [path] on the resolved host, as the signin does, with the signed-in auth key in the query
     * (authKey, as the sign-in's Hello sends it): the answer parsed as [type], or null on any failure.
     */
    suspend fun <T> post(path: String, body: Any?, type: Class<T>): T? = runCatching {
        val url = (remote.hostResolverSource.get() as HostResolver).queryHostCandidate(path)
        val response = (remote.routerSource.get() as NetworkRouter).executeWithRetry(Request2(method = HttpMethod.POST, url = url, query = authQuery(), body = body))
        if (response.isSuccessful()) GsonHelper.gson.fromJson(response.body, type) else null
    }.onFailure { AppLog.logError(this, it) }.getOrNull()

    /** The signed-in auth key as a request's query (authKey, as Hello sends it); empty while signed out. */
    fun authQuery(): Map<String, Any?> = remote.loggedIn.value?.authKey?.takeIf { it.isNotBlank() }?.let { mapOf("authKey" to it) } ?: emptyMap()

    /** The time source the main screen collects (MainScreenViewModel): the system clock (inferred). */
    fun clock(): ClockProvider = ClockProvider.systemClock()

    // The signed-in account, whose city the order map reads (OrderMapViewModel).
    fun observeCity(): Flow<LoginResponseDto?> = observe()

    // PhoneAuthViewModel2 reads the signed-in answer under this name.
    fun dispatcher(): Flow<LoginResponseDto?> = observe()
}
