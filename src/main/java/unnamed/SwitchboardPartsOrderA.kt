package unnamed

import android.content.Intent
import androidx.core.os.bundleOf
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * What the switchboards' cases built by reached screens read:
 * MultiTaskHandler 7 (the account top-up), ServicesSyncCoroutine (the order service screen's services),
 * MultiActionFunction2 27 (the joint trip screen's queued new intent), DispatchRunnable 14 (the trip
 * screen's services dialogs).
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
            !answer?.url.isNullOrEmpty() -> viewModel.result.setValue(answer?.url)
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

/** The services dialog closed: the order is calculated again. */
fun OrderViewModel.reloadServices(forced: Boolean, repeated: Boolean) {
    refresh(forced, repeated, null)
}

/** MultiActionFunction2 27 (JointTripInfoActivity.onNewIntent, once the presenter's job ends): the screen's view model. */
fun JointTripInfoActivity.viewModel(): JointTripInfoViewModel = getViewModel()

fun JointTripInfoViewModel.dispatcher(): CoroutineContext = presenter.defaultContext()

@Suppress("UNCHECKED_CAST")
fun JointTripInfoViewModel.launch(context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Job =
    presenter.launch(context, block = block as suspend CoroutineScope.() -> Unit)

/** The queued intent is loaded as onNewIntent loads one directly: SuspendAction 2 over the presenter. */
fun JointTripActionLambda(viewModel: JointTripInfoViewModel, intent: Intent, completion: Continuation<*>?, kind: Int): Function2<Any?, Any?, Any?> =
    SuspendAction(viewModel.presenter, intent, completion, kind)

/**
 * DispatchRunnable 14 (TripActivity.showServicesDialog), a service that is not applied at once: the
 * confirm dialog over ServicesDialogFragment's arguments, as ServicesDialogs builds it for the order
 * service screen (title, message, dismissMessage, buttons, options, listener id).
 */
object ServicesDialogBuilder {
    @JvmStatic
    fun create(
        activity: TripActivity, title: String?, message: String?, dismissMessage: String?,
        positive: String?, negative: String?, options: List<VisibilityHolder>, listenerId: Int
    ): ServicesDialogFragment = ServicesDialogFragment().apply {
        arguments = bundleOf(
            "title" to title, "message" to message, "dismissMessage" to dismissMessage, "positive" to positive,
            "negative" to negative, "options" to ArrayList(options.map { ParcelableOption(it) }), "listener_id" to listenerId
        )
    }
}

/**
 * The flight-number panel's listener (kind 4: the dialog's first option, edited). As above, no
 * request takes a trip's services, so the entered value goes no further (NOTE open).
 */
class OptionCallback(
    private val dialog: ServicesDialog,
    private val activity: TripActivity,
    private val option: VisibilityHolder,
    private val kind: Int,
) : (VisibilityHolder) -> Unit {
    override fun invoke(edited: VisibilityHolder) {}
}
