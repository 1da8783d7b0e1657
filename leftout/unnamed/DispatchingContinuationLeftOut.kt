/*
 * Types 1-6 and the default of DispatchingContinuation, with dispatch, moved here verbatim
 * (SESSION5 DECISION 2): nothing constructs types 1-6, and the only builder of the default (type
 * 7) is DebounceSuspendLambda, left out with it; their targets exist nowhere in the tree
 * (LoadingController, DispatchedHandler, ValueCache/ValuesSnapshot, ChatViewModel/RoutePreview,
 * OrderOptionsState/UpdateOptionsForJointTrip on OrderPanelFragment, SubscriptionManager,
 * RouteSession). Left out of the build.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DispatchingContinuationLeftOut {
    override suspend fun emit(value: Any?) {
        when (type) {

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
                val map = value as ValuesSnapshot
                val dst = (target as ValueCache).values
                val docFields = map.asMap().mapKeys { (k, _) -> k.name }
                // Keys missing from the new snapshot are removed before putAll, so dst ends up
                // matching the snapshot exactly. For example, {a, b} followed by snapshot {b, c}
                // leaves {b, c}.
                dst.keys.retainAll(docFields.keys)
                dst.putAll(docFields)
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
