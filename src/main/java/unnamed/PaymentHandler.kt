package unnamed

import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The payment-methods handler AppComponent.paymentHandler provides (DependencyProvider 3; ScreenViewModelFactory 13
 * hands it to DriverChatViewModel, which reads none of its members). The main screen's sign-in step
 * (SuspendActionLambda 3) reloads the rider's payment methods in its scope and follows them; sign-out clears them.
 */
class PaymentHandler(private val repository: Provider<PaymentsRepository>) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    @JvmField var refreshJob: Job? = null

    /** The rider's payment methods as last loaded; null once signed out (inferred). */
    @Volatile var paymentMethods: List<PaymentMethod>? = null
        private set

    val paymentsInteractor: PaymentsInteractor get() = PaymentsInteractor(repository.get())

    suspend fun refresh(): Boolean = repository.get().refresh()

    /** Starts loading the rider's payment methods in this handler's scope (StartupCoroutine 0). */
    fun start() {
        refreshJob = launch { refresh() }
    }

    fun onPaymentMethodsChanged(methods: List<PaymentMethod>) {
        paymentMethods = methods
    }

    /** Stops the loads and the following this handler runs, and forgets the methods. */
    fun clear() {
        coroutineContext.cancelChildren()
        paymentMethods = null
    }
}

/** The payments as the handler reaches them: their repository (AppComponent.paymentsRepositoryProvider). */
class PaymentsInteractor(@JvmField val repository: PaymentsRepository)
