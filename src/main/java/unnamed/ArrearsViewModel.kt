package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The debts screen's view model: loads the rider's unpaid orders (DEBT_ORDERS) once, through
 * SuspendCaseContinuation 17: a list with orders goes into payInfo, none or a failed load signals payInfoError.
 */
class ArrearsViewModel(
    private val client: NetworkRouter,
    private val hosts: HostResolver,
    private val appInfo: AppInfoProvider,
    // the rider's session; its auth key names the rider to the backend.
    private val auth: AuthStorage? = null,
    // The app's tracker, read by SuspendCaseContinuation 17 as analytics.tracker.
    val tracker: AnalyticsTracker? = null,
) : BaseCoroutine() {

    val payInfo = MutableLiveData<List<DebtDetailsItem>>()

    val payInfoError = MutableLiveData<Unit>()

    init {
        viewModelScope.launch { SuspendCaseContinuation(this@ArrearsViewModel, 17).invoke(null) }
    }

    /**
     * The orders' load for SuspendCaseContinuation 17 (repository.fetch): the first commit's ResultMapper.mapPrice GETs
     * them (the app version fills the path; the resolver puts the rider's authKey on the URL, as the request carries none).
     * A Success of the list, or a Failure.
     */
    suspend fun fetch(): CalculationResult {
        val riderHosts = object : HostResolver {
            override suspend fun queryHostCandidate(path: String) = hosts.queryHostCandidate(path) + (auth?.loadSession()?.authKey?.let { "?authKey=$it" } ?: "")
        }
        val orders = try {
            ResultMapper(ResultMapperDependencies(lazyOf(UserSettings(appInfo.appVersion())), lazyOf(client), lazyOf(riderHosts))).mapPrice().orders
        } catch (e: Exception) {
            null
        }
        return if (orders == null) Failure(null) else Success(orders.map {
            DebtDetailsItem(it.orderId ?: 0L, it.dateCreate.orEmpty(), it.addresses.orEmpty(), it.sumDebtor.orEmpty())
        })
    }
}
