package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * The payments' repository (SP id 112) over a lazy PaymentsRemoteSource (SP id 113): the payment list's
 * source of the rider's methods (the component hands it to the payment panel as paymentMethodsSource)
 * and of the page that binds a new one, through [binding].
 */
class PaymentsRepository(val remoteSource: LocationSource) : CardsUseCase, CashbackRepository {
    private val methods = MutableSharedFlow<List<PaymentMethod>?>(replay = 1, extraBufferCapacity = 1)

    /** The binding request; AppComponent.paymentMethodsSource() sets it. */
    @JvmField var binding: PaymentRepository2? = null

    override fun dispatcher(): Flow<List<PaymentMethod>?> = methods

    /** Loads the methods again from the network; each list loaded goes to [dispatcher]. */
    override suspend fun refresh(): Boolean {
        val result = withContext(Dispatchers.IO) { (remoteSource.get() as PaymentsRemoteSource).reload() }
        val list = ((result as? Success)?.value as? List<*>)?.filterIsInstance<PaymentMethod>() ?: return false
        methods.emit(list)
        return true
    }

    /** Success with the acquiring form to open (its url and post parameters), else Failure. */
    override suspend fun requestBinding(type: PaymentMethodType): CalculationResult {
        val info = (binding?.bindCard(type) as? Success)?.value as? AcquiringInfo ?: return Failure(null)
        return Success(WebViewRequest(info.formUrl, postParams = info.postParameter))
    }

    /** PaymentAccountViewModel's name for [dispatcher]: the rider's methods as they load. */
    fun observeAccounts(): Flow<List<PaymentMethod>?> = dispatcher()

    // the main screen's sign-in step's name for [dispatcher] (SuspendActionLambda 3).
    val paymentMethods: Flow<List<PaymentMethod>?> get() = methods
}
