package unnamed

import kotlinx.coroutines.flow.Flow

/** A popup the backend configures, shown at its placement when active and its conditions match the order. */
data class Popup(val placement: PopupPlacement, val active: Boolean, val conditions: List<PopupCondition>) {
    fun isActive(): Boolean = active
}

enum class PopupPlacement { BEFORE_ORDER }

/** One condition of a popup: the order matches when it holds one of [ids] of this [type]. */
data class PopupCondition(val type: PopupConditionType, val ids: List<Any?>)

sealed interface PopupConditionType

/** The ids are tariff ids. */
object TariffCondition : PopupConditionType

/** The ids are payment method ids. */
object PaymentMethodCondition : PopupConditionType

/** The configured popups (OrderViewModel.submitOrder). */
interface PopupRepository {
    fun popupsFlow(): Flow<List<Popup>>
}

/** the backend replacement configures no popups (ScreenViewModelFactory 220): none shows before an order. */
object NoPopups : PopupRepository {
    override fun popupsFlow(): Flow<List<Popup>> = kotlinx.coroutines.flow.flowOf(emptyList())
}
