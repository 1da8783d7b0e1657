package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The rider's payment-methods state as the screens read it: DebtInfoPanel takes Success with a
 * PaymentMethodModel as loaded cards; null until a load sets it. MainScreenViewModel keeps one.
 */
class ProfileStore {
    @JvmField val state = MutableStateFlow<Any?>(null)

    /** The rider's stored profile (TaggedHolder.getLabelInfo reads its name): none until one is set. */
    @JvmField var profile: StoredProfile? = null

    companion object {
        @JvmStatic
        fun currentState(store: ProfileStore): Any? = store.state.value
    }
}
