package unnamed

import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * What the switchboards' cases built by reached screens read (s8-order-a round 4, DECISION (A)):
 * MultiTaskHandler 7 (the account top-up), ServicesSyncCoroutine (the order service screen's services).
 */

/** MultiTaskHandler 7's form: the top-up of [amount] in the replenish screen's view model (kind 16). */
fun ViewModelTask(viewModel: LoadingViewModel, amount: String?, completion: Continuation<*>?, kind: Int): Function2<Any?, Any?, Any?> =
    ReplenishTask(viewModel, amount)

/**
 * Sends the top-up through the view model's repository (RemoteGateway 1: ReplenishDetailsApi); a
 * payment page in the answer goes to result (the screen opens it), a plain success to data (back to
 * the account details), a failure to error; loading ends either way (inferred, as the initial load).
 */
class ReplenishTask(private val viewModel: LoadingViewModel, private val amount: String?) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Unit = { run() }
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private suspend fun run() {
        val api = viewModel.repository?.delegate?.value as ReplenishDetailsApi?
        val answer = api?.replenish(amount.orEmpty())
        viewModel.loading.setValue(false)
        when {
            answer?.success != true -> viewModel.error.setValue(Throwable(answer?.message))
            !answer.url.isNullOrEmpty() -> viewModel.result.setValue(answer.url)
            else -> viewModel.data.setValue(Unit)
        }
    }
}

/** ServicesSyncCoroutine: the services the order carries (OrderViewModel.orderServicesState) as the dialog last left them. */
class ServiceSelection : OrderServicesState {
    override var items: List<*> = emptyList<Any?>()
        private set

    fun update(services: List<*>) {
        items = services
    }
}

/** The order's services source under ServicesSyncCoroutine's name. */
val OrderViewModel.servicesSource: OrderServicesState get() = orderServicesState

/** The services dialog closed: the order is calculated again (start-a's refresh). */
fun OrderViewModel.reloadServices(forced: Boolean, repeated: Boolean) {
    refresh(forced, repeated, null)
}
