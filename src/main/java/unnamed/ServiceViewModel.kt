package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The order service screen's joint-trip offer (OrderServiceFragment.serviceViewModel, ObserverDispatcher
 * 18/19). Nothing in the tree fetches joint-trip counts yet, so both stay plain state.
 */
class ServiceViewModel : BaseCoroutine() {

    /** The trips found and whether the search button shows; null while none are available. */
    val services = MutableStateFlow<Pair<Int, Boolean>?>(null)

    /** Whether the joint-trip tip shows. */
    val serviceEvents = MutableStateFlow(false)
}
