package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// TariffListViewModel's names (the carriers panel's view model, PriravikCarriersPanel).

/**
 * A tariff entry of the carriers list: the initial tariff ids the panel is opened with (its
 * "selectedTariffs" argument) and the carriers' prices the backend answers, keyed by carrier id.
 */
typealias TariffInfo = Any

/** The order draft kept under a key (TariffListViewModel reads "ORDER_OBJECT"). */
fun TripLogger.find(key: String): Any? = get(key)

/** An order's request fields, with params the carriers request adds its tariff to. */
class OrderFields(val params: MutableMap<String, Any?>?)

/** The draft's request fields (OrderData.toRequest) as a mutable copy. */
fun VisibilityQuery.toFields(context: Context): OrderFields? =
    (this as? OrderData)?.let { OrderFields(LinkedHashMap(it.toRequest(context).params.orEmpty())) }

/** One carrier's price for the order, as the backend answers it. */
class ContentItemDto(
    @SerializedName("CarrierId") val carrierId: Int? = null,
    @SerializedName("Price") val price: String? = null,
)

/** A carrier's price by its id (the carriers panel's price map key). */
class CarrierPrice(val id: String, val price: String?)

object ContentMapping {
    fun toDomain(dto: ContentItemDto) = CarrierPrice(dto.carrierId.toString(), dto.price)
}

/**
 * The carriers' prices for an order's params: OUR OWN PATH (the backend replacement answers it),
 * sent over the app's network router as the other order calls are.
 */
class ContentRepository(private val router: NetworkRouter, private val hosts: HostResolver) {
    suspend fun loadPrices(params: Map<*, *>): List<ContentItemDto>? {
        val request = Request2(HttpMethod.POST, hosts.queryHostCandidate(CARRIER_PRICES_PATH), body = params)
        val response = router.executeWithRetry(request, 0)
        return try {
            GsonHelper.gson.fromJson(response.body, object : TypeToken<List<ContentItemDto>>() {}.type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    companion object {
        const val CARRIER_PRICES_PATH = "api/v1/carriers/prices"
    }
}

/** ApiClient.fetchItems's IO step (kind 4), in the (scope, continuation) form CoroutineLauncher.withContext runs. */
fun RequestBlocks(repository: ContentRepository, page: Map<*, *>, completion: Continuation<*>?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as Continuation<*>) { repository.loadPrices(page) } }

/** CoroutineLauncher.launch with a suspend block (TariffListViewModel's load). */
fun CoroutineLauncher.Companion.launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(context, block = block)

/** The carriers' prices as the panel's price lines (PriceInfo.text = the price). */
val TariffListViewModel.prices: LiveData<Map<String, PriceInfo>>
    get() = tariffsLiveDataConverted.map { converted -> converted.mapValues { PriceInfo(title = (it.value as? CarrierPrice)?.price) } }
