package unnamed

/**
 * The order preparation screen's state, as its store starts it (ThunkDispatcher 19) and
 * OrderPreparationFragment renders it (ScreenStateHandler 17).
 */
data class OrderPreparationState(
    val headerLoading: Boolean,
    val listLoading: Boolean,
    val servicesLoading: Boolean,
    val items: List<Any?>,
    val hint: String?,
    /** Not read by the screen. */
    val position: Int,
    val panel: LabelState,
    val showBottom: Boolean,
    val bottomAlpha: Float,
    val quickAddresses: List<Any?>,
)

/** The screen's "from" panel: its title, action icon (0 for none) and progress. */
data class LabelState(
    val title: String,
    val iconRes: Int,
    val visible: Boolean,
    val loading: Boolean,
)

/** What the order preparation store tells its screen to do (ScreenStateHandler 18). */
sealed class OrderPreparationAction

/** Edit the route point at [index] in the address search. */
data class EditRoutePoint(val index: Int) : OrderPreparationAction()

/** Take the quick address [address] (at [position] in its list) as the route's destination. */
data class ChooseQuickAddress(val position: Int, val address: Address) : OrderPreparationAction()

/** Open the list of all services. */
object OpenCategories : OrderPreparationAction()
