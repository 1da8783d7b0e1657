/*
 * Runs, as a coroutine body, the step after the services dialog. Mode 0 dismisses the dialog and
 * reloads the order's services. Any other mode first writes the dialog's selected services into
 * the view model's selection. The two secondary constructors differ only in argument order, which
 * picks the mode, and their completion argument is ignored.
 */
package unnamed

import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class ServicesSyncCoroutine(
    val mode: Int,
    val orderFragment: OrderServiceFragment,
    val servicesFragment: ServicesDialogFragment
) : Function2<Any?, Any?, Any?> {
    /** TextFormatter.onServicesConfirmed's form (dialog first): applies the picked services (inferred). */
    constructor(servicesFragment: ServicesDialogFragment, orderFragment: OrderServiceFragment, completion: Any?) : this(1, orderFragment, servicesFragment)

    /** TextFormatter.onServicesSelected's form (order screen first): dismisses and reloads (inferred). */
    constructor(orderFragment: OrderServiceFragment, servicesFragment: ServicesDialogFragment, completion: Any?) : this(0, orderFragment, servicesFragment)

    /** Run as a coroutine body (CoroutineLauncher.launchDefault): p2 is the completion. */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The body is started directly on p2's continuation, so invoke returns run's result, or
        // the suspension marker if it suspends. p1 is ignored.
        val body: suspend () -> Any? = { run() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }

    suspend fun run() {
        when (mode) {
            0 -> {
                servicesFragment.dismiss()
                orderFragment.viewModel.reloadServices(false, false)
            }
            else -> {
                val viewModel = orderFragment.viewModel
                // The selection is read and stored while the dialog still exists, and the reload
                // runs only after the update.
                val services = servicesFragment.selectedServices
                (viewModel.servicesSource as ServiceSelection).update(services)
                servicesFragment.dismiss()
                orderFragment.viewModel.reloadServices(false, false)
            }
        }
    }
}
