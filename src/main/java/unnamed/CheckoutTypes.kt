package unnamed

import android.content.Context
import com.priravik.domain.model.common.Outcome
import com.priravik.priravik.struct.SuccessMessageResponse
import java.util.Locale
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import unnamed.LoginApiService

/*
 * The names CheckoutCoroutine (OrderViewModel2's checkout, order submit, tariff refresh and wait timer) reads, written
 * plainly from its lines (nothing builds a CheckoutCoroutine). Its requests' paths are our own: the first
 * commit names none, and the backend serves none.
 */
fun WaitTimeNotificationData.limitMinutes(): Int = freeWaitingTime

suspend fun GooglePayChecker.check(context: Context): Boolean = isGooglePayAvailable(context)

/** The cashless speed order's event: the order, its tariffs and the payment systems the device offers. */
interface OrderEventSender {
    suspend fun sendOrderEvent(orderId: Long, tariffs: List<*>?, paymentSystems: List<String>)
}

suspend fun TicketRepository.sendOrderEvent(orderId: Long, tariffs: List<*>?, paymentSystems: List<String>) =
    (lazyService.value as OrderEventSender).sendOrderEvent(orderId, tariffs, paymentSystems)

private suspend fun <T> TripResultFlow.post(path: String, body: Any?, type: Class<T>): T? = runCatching {
    val request = Request2(method = HttpMethod.POST, url = requestExecutor.queryHostCandidate(path), query = authQuery(), body = body)
    GsonHelper.gson.fromJson(client.executeWithRetry(request, 0).body, type)
}.getOrNull()

/** The order's status as the backend has it now. */
suspend fun LoginApiService.load(order: OrderStatus): OrderStatus? =
    repository.post("api/v1/order/${order.orderId}/status", null, OrderStatus::class.java)

suspend fun LoginApiService.confirm() = repository.post("api/v1/order/confirm", null, SuccessMessageResponse::class.java)

val OrderStatus.id: Long? get() = orderId

/** The order's tariffs (a success of their list, else null). */
suspend fun TripResultFlow.load(orderId: Long): Any? =
    post("api/v1/order/$orderId/tariffs", null, Array<SimpleItem>::class.java)?.let { Outcome.Success(it.toList()) }

/** A tariff as the order's tariff update sends it: its id. */
fun SimpleItem.toProto(): Int? = id

suspend fun OrderRepository.fetchItems(orderId: Long, tariffs: List<Int?>?): SuccessMessageResponse? =
    remoteSource.analytics.post("api/v1/order/$orderId/tariffs/set", mapOf("tariffs" to tariffs), SuccessMessageResponse::class.java)

/** The trip clock's time, read as the wait timer's now. */
val OrderViewModel2.dispatchers: Provider<Flow<TimeInfo>> get() = Provider { flowOf(TimeInfo(clock.now())) }
fun TimeInfo.waitStartedAt(): TimeInfo = this

object FileUtils {
    fun locale(): Locale = Locale.getDefault()

    /** Which normalizer the city search (CoroutineLauncher.searchItems) takes: no line sets it, so the plain one. */
    @JvmStatic fun useAlternateNormalization(): Boolean = false
}
