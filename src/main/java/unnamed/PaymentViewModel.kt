package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The order service screen's state (OrderServiceFragment): the panel states it renders, the
 * one-off events it reacts to, and whether the payment data has loaded. The fragment registers it
 * on its lifecycle.
 */
class PaymentViewModel(
    /** The order's payment method (SuspendCaseContinuation 19 reads its id); none without an order. */
    val source: PaymentSource = PaymentSource { null },
    /** Selects the order's payment method by id; ScreenViewModelFactory 61 hands in the order's. */
    val interactor: PaymentSelector = PaymentSelector { },
) : ViewModel(), DefaultLifecycleObserver {

    /** Where the payment method comes from (inferred: the order panel's order, ScreenViewModelFactory 61). */
    fun interface PaymentSource { fun current(): PaymentMethod? }

    /** Selects a payment method by its id (inferred: RouteOptionsResolver.selectPaymentMethod). */
    fun interface PaymentSelector { fun select(id: Int) }

    /** The price shown on the order button; highlighted while it is emphasised. */
    data class PriceState(val highlighted: Boolean)

    /** The autopay offer beside the order button (OrderPanelObserver2 17/18): available, and selected. */
    data class AutopayState(val isAvailable: Boolean = false, val selected: Boolean = false)

    val autopayInfo = MutableLiveData<AutopayState?>()
    val autopaySelection = MutableLiveData<AutopayState?>()

    /** The order panel's scroll button (OrderPanelObserver 12); nothing sets it yet. */
    val highlightedItem = MutableLiveData<ScrollButtonState>()

    val isLoaded = MutableLiveData<Boolean>()
    /** The price the order button shows (OrderServiceActionHandler 10 reads a PriceInfo); the service screen's factory joins its source. */
    val loadingState = androidx.lifecycle.MediatorLiveData<Any?>()

    val closeEvent = EventData()
    val errorEvent = EventData()
    val rentCarAgreementEvent = EventData()
    val dialogEvent = EventData()
    val navigationEvent = EventData()
    val messageEvent = EventData()

    val routeState = MutableStateFlow<Any?>(null)
    val toolbarState = MutableStateFlow<Any?>(null)
    val timeState = MutableStateFlow<Any?>(null)
    val commentState = MutableStateFlow<Any?>(null)
    val phoneState = MutableStateFlow<Any?>(null)
    val orderButtonState = MutableStateFlow<Any?>(null)
    val tariffsState = MutableStateFlow<Any?>(null)
    val optionsState = MutableStateFlow<Any?>(null)
    val requiredOptionsState = MutableStateFlow<Any?>(null)
    val quickAddressesState = MutableStateFlow<Any?>(null)
    val paymentMethod = MutableStateFlow<Any?>(null)
    val paymentBadgeState = MutableStateFlow<Any?>(null)
    val priceState = MutableStateFlow<PriceState?>(null)
    val jointTripsState = MutableStateFlow<Any?>(null)

    /** Drops the loaded payment data so that the screen loads it again. */
    fun reload(context: Context) {
        paymentMethod.value = null
        isLoaded.value = false
    }
}
