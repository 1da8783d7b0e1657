package unnamed

import androidx.lifecycle.viewModelScope
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.datastore.preferences.core.Preferences
import unnamed.Debouncer as RouteSession
import unnamed.RoutePreviewModel as ChatViewModel

/**
 * One collector serves several unrelated flows. The type value picks the branch and fixes what
 * target and value must be. Every cast is unchecked, so a mismatch throws ClassCastException.
 */
class DispatchingContinuation(
    val target: Any,
    val type: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> (target as AppUpdateActivity).finish()
            1 -> {
                val fragment = target as LoadingController
                // The emitted value is ignored here. A reload happens only when the current state
                // is not ErrorTypeOne.
                if (fragment.state.snapshot() !is ErrorTypeOne) {
                    fragment.reload(true)
                }
                return
            }

            2 -> {
                val handler = target as DispatchedHandler
                withContext(handler.dispatcher, ScopedValueTask(handler, value, null))
            }

            3 -> {
                val map = value as Preferences
                val dst = (target as ValueCache).values
                val docFields = map.asMap().mapKeys { (k, _) -> k.name }
                // Keys missing from the new snapshot are removed before putAll, so dst ends up
                // matching the snapshot exactly. For example, {a, b} followed by snapshot {b, c}
                // leaves {b, c}.
                dst.keys.retainAll(docFields.keys)
                dst.putAll(docFields)
            }

            6 -> {
                val manager = target as SubscriptionManager
                val settings = value as SubscriptionSettings
                manager.settings = settings
                // Settings are stored before reset and refresh so both see the new values. The
                // flag is cleared before reset(), so one set flag gives one reset.
                if (manager.pendingReset) {
                    manager.pendingReset = false
                    manager.reset()
                }
                manager.refresh(settings.channel.id, RefreshSource.GENERAL)
                return
            }

            4 -> {
                val routePreview = value as RoutePreview?
                if (routePreview != null) {
                    val viewModel = target as ChatViewModel
                    // The previous preview job is cancelled first, so only the newest preview
                    // runs. A null value leaves the running job untouched.
                    viewModel.previewJob?.cancel(null)
                    viewModel.previewJob = viewModel.viewModelScope.launch(
                        viewModel.workContext,
                        block = ScopedValueTask(
                            viewModel,
                            routePreview,
                            null,
                            26
                        )
                    )
                }
            }

            5 -> {
                val fragment = target as OrderPanelFragment
                val group = (fragment.getOptionsViewModel().optionsState.latest() as OrderOptionsState?)?.category
                // This runs only when the panel is not hidden and the category code is "CAR". A
                // null state or category never matches.
                if (!isPanelHidden(fragment.getPanelState()) && group?.getCode() == "CAR") {
                    fragment.launch(
                        block = UpdateOptionsForJointTrip(fragment, group, null, 8)
                    )
                }
            }
            else -> {
                // Any other type expects a Number value, and toLong truncates it.
                dispatch((value as Number).toLong())
            }
        }
    }

    suspend fun dispatch(timeout: Long) {
        val receiver = target as RouteSession
        receiver.repository.update(
            receiver.order.id,
            timeout
        )
    }
}

// what types 1, 3, 6 and the default read, which the first commit names and doesn't hold, in their plainest
// form. The default's session is DebounceSuspendLambda 3's Debouncer (its order = args, its repository = itself).
interface LoadingController {
    val state: LoadSnapshot
    fun reload(force: Boolean)
}

fun interface LoadSnapshot {
    fun snapshot(): Any?
}

/** The load state whose failure type 1 leaves alone (no reload). */
object ErrorTypeOne

/** Keeps the values of the last preferences snapshot by key name (type 3). */
interface ValueCache {
    val values: MutableMap<String, Any?>
}

/** Type 6's subscriptions: its settings, a reset owed and a refresh of the settings' channel. */
interface SubscriptionManager {
    var settings: SubscriptionSettings?
    var pendingReset: Boolean
    fun reset()
    suspend fun refresh(channelId: Long, source: RefreshSource)
}

class SubscriptionSettings(val channel: Channel) {
    class Channel(val id: Long)
}

enum class RefreshSource { GENERAL }

private val RouteSession.order get() = args
private val RouteSession.repository get() = this

// Type 2's names: a handler that takes each value on its own dispatcher; ScopedValueTask is that step.
interface DispatchedHandler {
    val dispatcher: kotlin.coroutines.CoroutineContext
    suspend fun handle(value: Any?)
}

private fun ScopedValueTask(handler: DispatchedHandler, value: Any?, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { handler.handle(value) }

// Type 4's names, in their plainest form: a view model that shows one route preview at a time, each in its
// own job on its work context (ScopedValueTask 26 is that step); the newest preview cancels the one before.
abstract class RoutePreviewModel : androidx.lifecycle.ViewModel() {
    var previewJob: kotlinx.coroutines.Job? = null
    abstract val workContext: kotlin.coroutines.CoroutineContext
    abstract suspend fun showPreview(preview: RoutePreview)
}

interface RoutePreview

private fun ScopedValueTask(viewModel: ChatViewModel, preview: RoutePreview, completion: Any?, kind: Int): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { viewModel.showPreview(preview) }

// Type 5 reads the category's code.
private fun TariffCategory.getCode() = code
