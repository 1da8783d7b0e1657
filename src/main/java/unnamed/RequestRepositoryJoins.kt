package unnamed

// the names RequestRepository (the first commit's code request over DependencyProvider lazies) reads.

/** The lazy of a DependencyProvider: its own index picks the component's provider (index is RequestRepository's slot). */
fun ProviderInitializer(provider: DependencyProvider, index: Int): () -> Any? = provider::invoke

/** The sign-in user as the request's query map (ColorUtils.toUserData). */
fun ColorUtils.toMap(user: AuthRequest): LinkedHashMap<String, Any> = toUserData(user)

/** The last sign-in error sent back as the request's lastError: type, code, description. */
val AuthCodeErrorUI.sessionId: String get() = type
val AuthCodeErrorUI.token: String get() = code
val AuthCodeErrorUI.deviceId: String? get() = description

/** A code request's answer stamped with its time and channel (RequestRepository.fetchRequestResult). */
data class AuthResultData(
    val time: Long,
    val type: SendCodeType?,
    val isConfirmed: Boolean?,
    val isRequired: Boolean?,
    val status: String?,
    val attempts: Int?,
    val timeout: Int?,
    val message: String?,
    val title: String?,
    val url: String?,
    val text: String,
)
