package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

/**
 * The order panel's bottom-sheet state (OrderPanelFragment.bottomSheetViewModel) and the order
 * service screen's exit events (OrderServiceFragment.optionsViewModel), over the order draft.
 */
class OptionsViewModel(
    private val orderFlow: OrderFlowController,
    private val systemParameters: GetBooleanSystemParameterUseCase,
    private val values: RoutePointValues = RoutePointValues(),
    /** The first commit's route model over the draft (panelCreateOrderModel): the pick-up's meet point. */
    private val createOrder: CreateOrderViewModel? = null,
) : BaseCoroutine(), RoutePointViewModel by values {
    // The panel's route cards follow the draft.
    init { launch { orderFlow.draftState().collect(values::show) } }

    // The pick-up's chip (RoutePointBinder 0) as the model's updateRoute gives it: shown while the pick-up's place has meet
    // points, with the chosen one's text, else the place's meet points as a hint.
    init {
        createOrder?.let { model ->
            addCloseable { model.viewModelScope.cancel() }
            launch {
                model.pickupMeetPoint().asFlow().collect { texts ->
                    val (hint, text) = texts as Pair<*, *>
                    values.departureChip.value = ChipState(model.meetPointsVisible().value == true, (text as String).ifEmpty { hint as String }, text.isEmpty())
                }
            }
        }
    }

    override suspend fun meetPointsPanel(index: Int, title: String?) = createOrder?.panelFor(index, title)

    /** Whether the panel is active (OrderPanelObserver 20); nothing in the tree sets it yet. */
    val features = MutableValue<Boolean>()

    /** Any value closes the order service screen; nothing in the tree sends one yet. */
    val events = EventSubject<Any?>(0)

    /** The draft's first tariff, for the sheet card; repeats are skipped. */
    val tariffFlow: Flow<TaxiTariff?> = orderFlow.draftState().map { it.tariffs?.firstOrNull() }.distinctUntilChanged()

    override fun isNewDesign() = systemParameters.getBoolean("NEW_DESIGN_ORDER_SCREEN", false)

    // OrderAddressesSuspend's reads: the server parameters, the stored rider (its city) and the panel's saved state.
    val config get() = systemParameters
    val repository: CredentialsStore get() = dagger.hilt.android.EntryPointAccessors.fromApplication(
        (orderFlow as OrderFlowViewModel).appContext, AppComponent::class.java).cityRepositoryProvider.get()
    val savedStateHandle = androidx.lifecycle.SavedStateHandle()

    fun updateRoutePoint(index: Int, address: Address) = orderFlow.setRoutePoint(index, address, false)

    /** The draft's store (SuspendTaskLambda2 7 runs its change there). */
    val orderStore get() = (orderFlow as OrderFlowViewModel).orderStateStore

    /**
     * The panel's route cards open the text search (AddressTextSearchActivity) in the new design search, as the first
     * commit's CreateOrderViewModel.addressSearchIntent/isNewDesignSearch choose it: NEW_DESIGN_SEARCH_ADDRESS or
     * NEW_DESIGN_ORDER_SCREEN on and the draft's tariff in the CAR group (its account check stands nowhere), with the
     * route as the first commit's route bundle puts it (TypefaceCompatBase.buildRouteBundle: the source, the point's index and
     * poi category, the number of points and the route).
     */
    override fun addressSearchIntent(context: android.content.Context, index: Int): android.content.Intent? {
        if (!systemParameters.getBoolean("NEW_DESIGN_SEARCH_ADDRESS", false) && !isNewDesign()) return null
        val groups = (orderFlow as? OrderFlowViewModel)?.tariffGroupRepository ?: return null
        if (groups.findGroup(draft().tariffs?.firstOrNull()?.classId)?.code != "CAR") return null
        val points = draft().points
        return android.content.Intent(context, com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity::class.java)
            .putExtras(TypefaceCompatBase.buildRouteBundle(index, ArrayList(points), draft().tariffs.orEmpty()))
    }

    /** A tariff picked on the panel (ViewModelArgs) becomes the draft's tariff. */
    fun selectTariff(tariff: TaxiTariff) = orderFlow.applyTariffs(listOf(tariff), null, false, false)

    /** The order draft as it stands (the panel's orderState). */
    fun draft(): OrderData = orderFlow.currentDraft()

    /** The draft's comment (ActionLambda 18's confirmed additional information, claimed). */
    fun setComment(text: String?) = orderFlow.setComment(text)

    /** TwoArgFunctionReference 14: the draft shown on the route cards, as the init's collector does. */
    fun submit(order: OrderData, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
        SuspendCalls.call(continuation) { values.show(order) }
}
