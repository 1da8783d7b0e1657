package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** The rider's account as DataSourceRepository kind 7 loads it (on [dispatcher]). */
interface AccountSource {
    val dispatcher: CoroutineContext

    suspend fun loadAccount(): AccountResponse?
}

/** The account answer; text fields may be missing. */
interface AccountResponse {
    fun accountId(): String?
    fun name(): String?
    fun title(): String?
    fun description(): String?
    fun isActive(): Boolean?
    fun link(): String?
}

/** The endpoint an account link opens against. */
interface DefaultConfigSource {
    fun endpoint(): String
}

/** The account as the screen shows it. */
data class AccountInfo(
    val isLoading: Boolean,
    val name: String,
    val accountId: String,
    val title: String,
    val description: String,
    val isActive: Boolean,
    val link: AccountLink,
)

/** The account's link, the endpoint it belongs to, and whether it was opened. */
data class AccountLink(val url: String, val endpoint: String, val isOpened: Boolean)

/** Kind 7's block: loads the account. */
class AccountRequestTask(private val repository: AccountSource, completion: Any?, mask: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = repository.loadAccount()
}

/**
 * Kind 7's source as the app-update screen and the splash read it (AppComponent.analyticsSource): the
 * backend's app-update answer (GetAppUpdate, our own method: the first commit names no update request) for
 * this app version, as an AppUpdateResponseDto; an answer without an update URL offers no update.
 */
class AppUpdateRequest(
    private val client: NetworkRouter,
    private val hosts: HostResolver,
    private val app: AppInfoProvider,
) : AccountSource {
    override val dispatcher: CoroutineContext = kotlinx.coroutines.Dispatchers.IO

    /** A failed request or an unreadable answer offers no update. */
    override suspend fun loadAccount(): AccountResponse? = runCatching {
        val response = client.executeWithRetry(Request2(HttpMethod.GET, hosts.queryHostCandidate("GetAppUpdate"), mapOf("version" to app.appVersion())), 0)
        GsonHelper.gson.fromJson(response.body, AppUpdateResponseDto::class.java)
    }.getOrNull()
}

/** The update screen's offer as its button hands it on (SwitchClickListener 6): the link to open, and whether the screen came as a redirect to the local app. */
class UpdateOffer(val action: AccountLink, val launchedFromGlobal: Boolean)
