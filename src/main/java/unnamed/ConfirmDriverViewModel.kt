package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The confirm-driver screen's view model (ScreenViewModelFactory kind 8), written from the screen's
 * reads: [state] is the shown item (UiUpdateConsumer kind 0; null finishes the screen), and the four
 * events drive ConfirmDriverAction 1 finish, 2 snackbar, 3 loading (Boolean), 4 alert.
 */
class ConfirmDriverViewModel(
    val orderRepository: OrderRepository,
    val tripLogger: ActiveOrderHolder,
    val orderId: Long?,
) : ViewModel() {
    val state = MutableLiveData<ConfirmItem?>()
    val showLogotype = MutableLiveData<Any?>()
    val showImage = MutableLiveData<Any?>()
    val additionalInfo = MutableLiveData<Boolean>()
    val driverInfo = MutableLiveData<Any?>()
}
