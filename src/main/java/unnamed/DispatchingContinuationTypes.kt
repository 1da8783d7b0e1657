package unnamed

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.CoroutineScope

// DispatchingContinuation 5's names (no line gives them a body, nothing builds that type): the order
// panel's options state is the tariffs view model's selected value holding the chosen category; the panel's state a
// bottom sheet state, hidden while the fragment is; the joint-trip step marks the panel's options changed.
class OrderOptionsState(val category: TariffCategory?)

fun OrderPanelFragment.getOptionsViewModel() = optionsViewModel

val TariffsViewModel.optionsState get() = selectedValue

fun androidx.lifecycle.LiveData<Any?>.latest(): Any? = value

fun OrderPanelFragment.getPanelState(): Int = if (isHidden) BottomSheetBehavior.STATE_HIDDEN else BottomSheetBehavior.STATE_EXPANDED

fun isPanelHidden(state: Int) = state == BottomSheetBehavior.STATE_HIDDEN

class UpdateOptionsForJointTrip(
    val fragment: OrderPanelFragment,
    val group: TariffCategory,
    val completion: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.optionsViewModel.optionsChanged.postValue(true)
}
