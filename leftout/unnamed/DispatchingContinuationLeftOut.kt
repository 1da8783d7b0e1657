/*
 * Types 1-6 and the default of DispatchingContinuation, with dispatch, moved here verbatim
 * (s18/infra-a: types 1, 3, 6 and the default with dispatch are back in DispatchingContinuation; s21/infra: type 2;
 * s23/infra: type 4, the route preview, with its plain types)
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

        }
    }
}
