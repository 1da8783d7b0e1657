package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The confirm-driver screen's view model (ScreenViewModelFactory kind 8), written from the screen's
 * reads: [state] is the shown item (UiUpdateConsumer kind 0; null finishes the screen), and the four
 * events drive ConfirmDriverAction 1 finish, 2 snackbar, 3 loading (Boolean), 4 alert.
 * inferred: the item is the order's waiting driver, as the backend reports the order;
 * an order whose driver is no longer waiting closes the screen. [confirm] tells the driver the rider
 * is coming out with the request the tracking notification's "already out" action sends (WaitMe, the order id as
 * id), under the signed-in rider's key (TripResultFlow.authQuery), as the backend answers only its rider.
 */
class ConfirmDriverViewModel(
    val orderRepository: OrderRepository,
    val tripLogger: ActiveOrderHolder,
    val orderId: Long?,
    val session: TripResultFlow,
) : ViewModel() {
    val state = MutableLiveData<ConfirmItem?>()
    val showLogotype = MutableLiveData<Any?>()
    val showImage = MutableLiveData<Any?>()
    val additionalInfo = MutableLiveData<Boolean>()
    val driverInfo = MutableLiveData<Any?>()

    init {
        viewModelScope.launch {
            val order = orderId?.let { runCatching { orderRepository.sendTripUpdate(it, true) }.getOrNull() } as? OrderStatus
            state.value = order?.takeIf { it.isDriverWaitStatus() && !it.closed }?.let {
                val car = listOfNotNull(it.carColor, it.car, it.carNumber).joinToString(" ")
                // The driver's photo is the order's (OrderStatus.DriverPhoto); the order names no logo or note.
                val photo = it.driverPhoto?.let { p -> ConfirmPhoto(p.source ?: p.preview) }
                DriverConfirmItem(listOfNotNull(it.driver, car).joinToString(", "), null, null, photo, null)
            }
        }
    }

    /** The rider is coming out: the driver is told (WaitMe), then the screen closes; a failed request ends the loading and shows the error. */
    fun confirm() {
        val id = orderId ?: return
        additionalInfo.value = true
        viewModelScope.launch {
            runCatching {
                val endpoint = ClientGoOutEvent.WAIT_ME
                val url = session.requestExecutor.queryHostCandidate(endpoint.path)
                val query = session.authQuery() + ("id" to id.toString())
                withContext(Dispatchers.IO) {
                    session.client.executeWithRetry(Request2(HttpMethod.GET, url, query = query.toMutableMap(), headers = endpoint.headers), 0)
                }
            }.onSuccess {
                state.value = null
            }.onFailure {
                AppLog.logError(this, it)
                additionalInfo.value = false
                showImage.value = it.message ?: it.toString()
            }
        }
    }
}
