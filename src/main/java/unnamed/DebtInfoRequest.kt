package unnamed

/** The debt panel's content endpoint (a path of this app's own: no given endpoint answers a DebtInfo). */
const val DEBT_INFO_PATH = "api/v1/account/debt/info"

/**
 * The debt panel's content (ProfileViewModel: SuspendCaseContinuation 18) over the orders remote source
 * the graph hands RemoteDataSource3 (AppComponent.remoteDataSource()): GET [DEBT_INFO_PATH] on the
 * resolved host. Success with the DebtInfo, else Failure with the cause.
 */
suspend fun RemoteDataSource3.load(): CalculationResult = try {
    val remote = source.get() as OrdersRemoteSource
    val url = (remote.hostResolver.get() as HostResolver).queryHostCandidate(DEBT_INFO_PATH)
    val response = (remote.router.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, query = mapOf("authKey" to auth?.loadSession()?.authKey)), 0)
    val info = if (response.isSuccessful()) GsonHelper.gson.fromJson(response.body, DebtInfo::class.java) else null
    if (info != null) Success(info) else Failure(IllegalStateException("No debt info"))
} catch (e: Exception) {
    Failure(e)
}
