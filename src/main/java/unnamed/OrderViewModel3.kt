package unnamed

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The order panel's view model (OrderPanelFragment.orderViewModel): the values the panel's
 * observers read and the state the panel sets. Written from the panel's reads; each value's type
 * is the one its observer casts to (Any? where that type is not in the build yet).
 */
class OrderViewModel3 : BaseCoroutine() {

    // The panel's tariff load runs on this dispatcher.
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    // Completion of this job runs the dispatches waiting on it.
    val initJob: CompletableJob = Job()

    // Started in the panel's onStart, cancelled in its onStop.
    var statusJob: Job? = null

    val panelVisible = MutableLiveData<Boolean>()
    val pendingAction = MutableLiveData<Any?>()
    val searchEnabled = MutableLiveData<Boolean>()
    val animateTariffs = MutableLiveData<Boolean>()
    val alertRequired = MutableLiveData<Boolean>()
    val fetchCheckoutInfo = MutableStateFlow(false)

    // OrderPanelObserver
    val tariffShimmerVisible = MutableLiveData<String>()
    val onlyBuildingsMode = MutableLiveData<Pair<String, Uri>>()
    val jointTripsPrice = MutableLiveData<Any>()
    val highlightedTariff = MutableLiveData<Any?>()
    val actionsLocked = MutableLiveData<Any>()
    val routeLocked = MutableLiveData<Any?>()
    val warningVisible = MutableLiveData<Any?>()
    val tariffButtonEnabled = MutableLiveData<Any?>()
    val quickAddresses = MutableLiveData<Any?>()

    // OrderPanelObserver2
    val promoCodeState = MutableLiveData<Boolean>()
    val pickupTimeType = MutableLiveData<Boolean>()
    val tariffToOpen = MutableLiveData<Boolean>()
    val orderItem = MutableLiveData<PaymentMethodDto?>()
    val paymentMethodsRequest = MutableLiveData<Pair<String?, String?>>()
    val paymentMethodsLoaded = MutableLiveData<Boolean>()
    val paymentMethodsFailed = MutableLiveData<Boolean>()
    val duePaymentId = MutableLiveData<Boolean>()
    val bonusPaymentId = MutableLiveData<Boolean>()
    val paymentReset = MutableLiveData<Int>()
    val bottomSheetRefresh = MutableLiveData<Boolean>()
    val bottomSheetExpanded = MutableLiveData<Boolean>()
    val routeState = MutableLiveData<Any?>()
}
