package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The order panel's bottom-sheet state (OrderPanelFragment.bottomSheetViewModel) and the order
 * service screen's exit events (OrderServiceFragment.optionsViewModel), over the order draft.
 */
class OptionsViewModel(
    private val orderFlow: OrderFlowController,
    private val systemParameters: GetBooleanSystemParameterUseCase
) : BaseCoroutine(), RoutePointViewModel by RoutePointValues() {

    /** Whether the panel is active (OrderPanelObserver 20); nothing in the tree sets it yet. */
    val features = MutableValue<Boolean>()

    /** Any value closes the order service screen; nothing in the tree sends one yet. */
    val events = EventSubject<Any?>(0)

    /** The draft's first tariff, for the sheet card; repeats are skipped. */
    val tariffFlow: Flow<TaxiTariff?> = orderFlow.draftState().map { it.tariffs?.firstOrNull() }.distinctUntilChanged()

    override fun isNewDesign() = systemParameters.getBoolean("NEW_DESIGN_ORDER_SCREEN", false)

    fun updateRoutePoint(index: Int, address: Address) = orderFlow.setRoutePoint(index, address, false)

    /** A tariff picked on the panel (ViewModelArgs) becomes the draft's tariff. */
    fun selectTariff(tariff: TaxiTariff) = orderFlow.applyTariffs(listOf(tariff), null, false, false)

    /** The order draft as it stands (the panel's orderState). */
    fun draft(): OrderData = orderFlow.currentDraft()

    /** The draft's comment (ActionLambda 18's confirmed additional information; session 8 order-b, claimed). */
    fun setComment(text: String?) = orderFlow.setComment(text)
}
