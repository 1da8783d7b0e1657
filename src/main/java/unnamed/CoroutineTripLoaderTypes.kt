package unnamed

import com.google.gson.reflect.TypeToken
import kotlin.coroutines.Continuation

// What CoroutineTripLoader's cases 2, 3, 5, 7, 8 and 11 name that nothing in the tree holds,
// written from their lines; nothing builds these cases, so no job runs them.

/** Case 2: the network's mobile country code, null when unknown. */
interface NetworkInfoProvider {
    fun getMcc(): String?
}

/** Case 2's datacenter lookup; the path is of the API's own form (no line gives it). */
enum class HostRoutes(val path: String) { ROUTE("api/v1/datacenter") }

/** Case 2's answer: the datacenter's name and host as parsed, with the HTTP code and Location header. */
class DatacenterResponse(private val name: String?, private val host: String?, val code: Int = 0, val location: String? = null) {
    fun getName() = name
    fun getHost() = host
}

class DatacenterResponseType : TypeToken<DatacenterResponse>()

/** Case 3: the client and the host resolver the feedback post goes through. */
interface FeedbackRepository {
    fun getHttpClient(): NetworkRouter
    fun getHostResolver(): HostResolver
}

/** Case 3's feedback post; the path is of the API's own form. */
enum class FeedbackRoutes(val path: String) { ROUTE("api/v1/feedback") }

data class FeedbackBody(val message: String, val orderId: Long?, val attachments: List<*>?)

/** Case 3's answer, read as a JSON object (no line reads its fields). */
class FeedbackResponseType : TypeToken<Map<String, Any?>>()

/** Case 5: the tariffs picked for the order form's state (they become its selected tariffs). */
object TariffSelection {
    @JvmStatic
    fun apply(state: OrderState, tariffs: List<*>, selected: Any?, keep: Boolean, mask: Int) {
        state.selectedTariffs = tariffs
    }
}

class RoutePointListType : TypeToken<List<RoutePoint2>>()

/** Case 5's change to the order draft: the referring organisation and order. */
class ReferralUpdate(val kind: Int, val store: OrderStateStore, val orgId: String?, val orderId: String?) : () -> Unit {
    override fun invoke() {
        val draft = (store as OrderStateStoreImpl).current
        draft.referredOrgId = orgId
        draft.referredOrderId = orderId
    }
}

/** Case 7's order form rows of one screen and their extra-fields block. */
data class OrderFieldsUi(val items: List<*>?, val list: List<*>, val extras: ExtraFieldsUi?, val order: OrderData?)

data class ExtraFieldsUi(val comment: String?, val extraInfo: String?, val showExtraFields: Boolean, val showPrices: Boolean)

/** Cases 1 and 11: a stored trip. */
interface TripDetails {
    fun getId(): Long?
    fun getServiceIds(): List<*>?
    fun needsSync(): Boolean
}

/** Case 11: the stored trips (continuation form). */
interface TripDao {
    fun getTrips(continuation: Continuation<*>): Any?
}

/** Case 11's runner of one trip's sync (the built TaskRunner is another role). */
interface TripTaskRunner {
    fun runTask(task: TripSyncTask, continuation: Continuation<*>): Any?
}

interface TripSyncManager : TripTaskRunner {
    val tripDao: TripDao
}

/** Case 11: one trip to sync, with the targets it is synced to. */
class TripSyncTask(val trip: TripDetails, val targets: List<*>?, val completion: Continuation<*>?, val kind: Int)

/** Case 8: the estimates of the category's tariffs for the order's parameters. */
interface TariffEstimateService {
    fun loadEstimates(params: Map<*, *>, tariffIds: List<*>, continuation: Continuation<*>): Any?
}

/** Case 8: the times computed for a category from its first route point. */
interface TariffTimeCalculator {
    fun calculate(category: TariffCategory, point: RoutePoint2?, continuation: Continuation<*>): Any?
}
