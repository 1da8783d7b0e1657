/*
 * The cases of ActionLambda that nothing in the tree constructs, moved here verbatim (17:45
 * decision on mixed switchboards): 3-6, 9, library copies (1, a route's progress, is back in ActionLambda; 2 and 8, a component's binder, are back in ActionLambda, and 10, an onboarding page's renderer; 21, the order panel's tariff choice, is back in ActionLambda). The built ones stay: 0 and 11
 * (OrderMapActions), 7 (TariffCategoryAdapter), 12-20 (OrderPanelObserver), 22-29
 * (OrderServiceActionHandler). Left out of the build (see the README's list of pending files).
 */
package unnamed

import unnamed.DisplayUtils as DimensionUtils
import unnamed.AlertDialogBuilder2 as MessageDialogBuilder
import unnamed.EditCheck as InputValidator
import unnamed.MarkerAnchor as IconAnchor
import unnamed.MarkerOptionsBuilder as MarkerIconBuilder
import unnamed.NumberedMarkerDrawable as LabeledIcon
import android.content.Context
import com.pyaterochka.client.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient

internal class ActionLambdaLeftOut(val caseId: Int, val firstArg: Any?, val secondArg: Any?) {
    fun invoke(value: Any?): Any? {
        val emptyText = ""
        val buttonsLayout: ButtonsLayout = GridLayout
        return when (caseId) {
            3 -> {
                val file = firstArg as File
                val producer = secondArg as ProducerScope<Unit>
                // A null value never equals file.name, so nothing is sent for it. A matching name
                // sends Unit every time.
                if (value as String? == file.name) {
                    // Blocks the calling thread while the channel buffer is full.
                    producer.trySendBlocking(Unit)
                }
                Unit
            }
            4 -> {
                val destination = firstArg as DestinationNode
                val controller = (secondArg as NavigationController).core
                val options = value as NavigationOptionsBuilder
                val animations = options.animations
                // Both animations are set to 0 for every navigation through this branch, not only
                // on graph switches.
                animations.enter = 0
                animations.exit = 0
                // Switching to another graph: pop up to its start destination
                if (destination is DestinationGraph &&
                    generateSequence<DestinationNode>(destination, DestinationLambda(9))
                        .none { it == controller.currentDestination()?.parent }
                ) {
                    // Pops back to the last node the sequence reaches from the root graph.
                    // inclusive = false keeps that node on the stack, and restoreState brings back
                    // any state saved for the target.
                    options.popUpToId = generateSequence<DestinationNode>(controller.graph(), DestinationLambda(10)).last().info.id
                    options.inclusive = false
                    options.restoreState = true
                }
                Unit
            }
            5 -> {
                val navigator = firstArg as ScreenNavigator
                val options = secondArg as NavigationOptions
                val entry = value as StackEntry
                val destination = entry.destination
                val entryState = entry.entryState
                // An entry without a destination, or a navigate call that returns null, makes this
                // branch return null.
                val navigated = if (destination != null) {
                    navigator.navigate(destination, entryState.arguments(), options, null)
                } else {
                    null
                }
                when {
                    navigated == null -> null
                    // If the navigator kept the same destination, the original entry is reused.
                    // Otherwise a new entry is built with the destination's default arguments
                    // merged in.
                    navigated == destination -> entry
                    else -> navigator.state.createEntry(navigated, navigated.withDefaultArguments(entryState.arguments()))
                }
            }
            6 -> {
                val job = firstArg as Job
                val producer = secondArg as ProducerScope<StatusUpdate>
                val status = value as StatusUpdate
                // The job is cancelled before the status is forwarded. trySend does not suspend,
                // and its result is ignored, so a status that cannot be sent is silently dropped.
                job.cancel(null)
                producer.trySend(status)
                Unit
            }
            9 -> {
                val function = firstArg as Function1<Any?, Any?>
                val setup = secondArg as ClientSetup
                val builder = value as OkHttpClient.Builder
                // function runs before setup, so setup wins wherever both set the same builder
                // option.
                function.invoke(builder)
                setup.invoke(builder)
                Unit
            }
            else -> Unit
        }
    }
}
