package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The rider's payment-methods state as the screens read it: DebtInfoPanel takes Success with a
 * PaymentMethodModel as loaded cards; null until a load sets it. MainScreenViewModel keeps one.
 */
class ProfileStore {
    @JvmField val state = MutableStateFlow<Any?>(null)

    companion object {
        @JvmStatic
        fun currentState(store: ProfileStore): Any? = store.state.value
    }
}
