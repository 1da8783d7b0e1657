package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The services dialog's coroutine for the order panel (TextFormatter, kind 0), the panel's twin of
 * ServicesSyncCoroutine: run by CoroutineLauncher.launchDefault, p2 is the completion. The panel
 * keeps no services selection of its own, so both forms close the dialog.
 */
class OrderPanelServicesAction(
    val fragment: OrderPanelFragment,
    val servicesFragment: ServicesDialogFragment,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { servicesFragment.dismiss() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }
}

/** TextFormatter.onServicesConfirmed's form (dialog first). */
fun OrderPanelAction(servicesFragment: ServicesDialogFragment, fragment: OrderPanelFragment, completion: Any?): Function2<Any?, Any?, Any?> =
    OrderPanelServicesAction(fragment, servicesFragment)

/** TextFormatter.onServicesSelected's form (order panel first). */
fun OrderPanelAction(fragment: OrderPanelFragment, servicesFragment: ServicesDialogFragment, completion: Any?): Function2<Any?, Any?, Any?> =
    OrderPanelServicesAction(fragment, servicesFragment)
