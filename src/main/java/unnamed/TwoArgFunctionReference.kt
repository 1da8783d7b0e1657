/*
 * Routes a two-argument call to one of many screen or view model actions, picked by the functionId
 * fixed at construction. The receiver, owner, name, signature and flags go to FunctionReferenceImpl. invoke casts
 * the receiver and both arguments to the types that branch expects, so a functionId paired with
 * the wrong receiver throws ClassCastException. UI branches build image requests, send analytics,
 * show dialogs or launch coroutines and return Unit. The other branches forward their rd1 argument
 * to the target method and return its result.
 */
package unnamed

import androidx.lifecycle.lifecycleScope

import com.priravik.feature.menu.ui.MenuFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function references of several screens and view models; [functionId] selects the target.
 */
class TwoArgFunctionReference(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val functionId: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    /**
     * The unchecked cast is needed for the Function1 casts in branches 22 and 23.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Argument order differs by branch: for example, 1 takes url then view, while 2 takes view
        // then url.
        return when (functionId) {
            3 -> {
                val eventId = p1 as String
                val checked = p2 as Boolean
                val menuFragment = receiver as MenuFragment
                val viewModel = menuFragment.viewModel
                // The event pairs the toggled menu item id with its new checked state.
                val event = MenuToggleEvent(eventId, checked)
                viewModel.events.tryEmit(event)
                Unit
            }
            // Same flow as branch 13, but launches OrderServiceSuspendLambda2 from the order
            // service fragment.
            15 -> {
                val index = (p1 as Number).toInt()
                val address = p2 as Address
                val orderServiceFragment = receiver as OrderServiceFragment
                orderServiceFragment.analytics.logAddressSelected(index, address)
                CoroutineLauncher.launchDefault(
                    orderServiceFragment.lifecycleScope,
                    null,
                    null,
                    OrderServiceSuspendLambda2(orderServiceFragment, address, null, 1),
                    3
                )
                Unit
            }
            // Branches 24 and 25 send p1 through the bound channel, suspending on rd1.
            24 -> SuspendCalls.call(p2) { (receiver as kotlinx.coroutines.channels.SendChannel<Any?>).send(p1) }
            25 -> SuspendCalls.call(p2) { (receiver as kotlinx.coroutines.channels.SendChannel<Any?>).send(p1) }
            else -> Unit
        }
    }
}
