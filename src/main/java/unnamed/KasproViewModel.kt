package unnamed

import com.priravik.priravik.struct.JointTripsCountResponse
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The order panel's joint-trips button and tip (OrderPanelFragment.paymentViewModel), beside the order
 * draft they apply to.
 */
class KasproViewModel(private val orderFlow: OrderFlowController, private val app: AppComponent? = null) : BaseCoroutine() {

    /**
     * The joint-trips button (OrderPanelObserver2 13): the trips the backend counts for the draft's cities
     * (JointTripsCountResponse) and whether it still counts them; null while the route names fewer than two
     * cities. counted as the search searches (its cities and date), at each change of them.
     */
    val paymentCard = MutableValue<Pair<Int, Boolean?>?>()

    /** Whether the joint-trip tip shows; nothing in the tree sets it yet. */
    val paymentRequired = MutableValue<Boolean>()

    /** The order draft as it stands now. */
    val value: OrderData get() = orderFlow.currentDraft()

    init {
        if (app != null) launch {
            orderFlow.draftState().map { draft -> draft.routePoints.mapNotNull { it?.toAddress()?.cityId } to draft.date() }
                .distinctUntilChanged().collectLatest { (cities, date) ->
                    if (cities.distinct().size < 2) return@collectLatest paymentCard.set(null)
                    paymentCard.set(0 to true)
                    val count = runCatching {
                        val url = app.requestContextProvider.get().queryHostCandidate(JointTripsCountEndpoint.path)
                        val body = mapOf("CityIds" to cities, "Date" to date?.time)
                        val response = app.apiClientProvider.get().executeWithRetry(Request2(HttpMethod.POST, url, headers = JointTripsCountEndpoint.headers, body = body), 0)
                        GsonHelper.gson.fromJson(response.body, JointTripsCountResponse::class.java).count
                    }.onFailure { AppLog.logError(this@KasproViewModel, it) }.getOrNull()
                    paymentCard.set(count?.let { it to false })
                }
        }
    }
}
