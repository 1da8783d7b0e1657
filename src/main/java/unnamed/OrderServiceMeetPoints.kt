package unnamed

import androidx.core.os.bundleOf
import androidx.lifecycle.asFlow
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel

/*
 * The service screen's meet-point panel (OrderServiceSuspendLambda 13, launched by the sender-data and
 * cancel-choice dialogs' OrderServiceAction 1/7, inferred): the panel
 * opens for a route point with its address texts and the tariff's hint, and the point picked there
 * becomes that point's comment in the order draft.
 */

/** Who opens the meet-point panel: the order service screen, or the favourites' address editor. */
enum class MeetPointsPanelMode { ORDER, FAVORITE }

/** The panel's arguments under the keys MeetPointsPanel reads. */
fun MeetPointsPanel.Companion.newInstance(
    presenter: MeetPointPresenter, mode: MeetPointsPanelMode, index: Int, point: Any?, hint: String?,
    routePointHint: String?, routeSet: Boolean, editable: Boolean, title: String?, subtitle: String?,
    showTitleWithImage: Boolean, meetPointsAllowed: Boolean, source: AddressSource? = null
): MeetPointsPanel = MeetPointsPanel().apply {
    arguments = bundleOf(
        "extraIndexPoint" to index, "extraHint" to hint, "extraRoutePointHint" to (routePointHint ?: subtitle),
        "extraShowTitleWithImage" to showTitleWithImage, "extraSource" to source
    )
    this.presenter = presenter
}

val MeetPointsPanel.Companion.factory: MeetPointsPanel.Companion get() = this

/** MeetPointsPanel.newInstance with its defaults ([mask] marks the arguments left at them). */
object MeetPointsPanelFactory {
    @JvmStatic
    fun newInstance(
        factory: MeetPointsPanel.Companion, presenter: MeetPointPresenter, mode: MeetPointsPanelMode, index: Int,
        point: Any?, hint: String?, routePointHint: String?, routeSet: Boolean, editable: Boolean, title: String?,
        subtitle: String?, showTitleWithImage: Boolean, meetPointsAllowed: Boolean, source: AddressSource?, mask: Int
    ): MeetPointsPanel = factory.newInstance(
        presenter, mode, index, point, hint, routePointHint, routeSet, editable, title, subtitle,
        showTitleWithImage, meetPointsAllowed, source
    )
}

/** The service screen's side of the panel: the picked point's address becomes the route point's comment. */
class MeetPointsListener(private val fragment: OrderServiceFragment) : MeetPointPresenter {
    override fun updateMeetPoint(index: Int, address: String?, lat: Double?, lon: Double?) {
        val flow = fragment.viewModel.orderFormInteractor as OrderFlowViewModel
        flow.currentDraft().routePoints.getOrNull(index)?.setComment(address)
    }

    override fun onPanelShown() = Unit

    override fun onPanelDestroyed() = Unit
}

/** The draft's route points as the panel's title and subtitle read them. */
class RoutePointDetails(private val points: List<RoutePoint2?>) {
    fun startPoint(): RoutePoint2? = points.firstOrNull()

    fun routePoint(index: Int): RoutePoint2? = points.getOrNull(index)
}

val OrderData.pointDetails: RoutePointDetails get() = RoutePointDetails(routePoints)

fun RoutePoint2.title(): String? = addressText()

fun RoutePoint2.subtitle(): String? = toAddress().comment

/** The route rows of a draft, each with its tariff settings. */
object RoutePointItems {
    @JvmStatic
    fun build(state: OrderData, options: List<RoutePointMeta>?): List<RoutePointItem> =
        state.routePoints.mapIndexed { index, point ->
            RoutePointItem(title = point?.addressText()).also { it.settings = options?.getOrNull(index) }
        }
}

/** The selected tariff's point settings (its route meta options). */
fun OrderViewModel.routeOptions(): List<RoutePointMeta>? =
    (orderFormInteractor as OrderFlowViewModel).currentDraft().tariffs?.firstOrNull()?.routeMeta?.options

val RoutePointItem.point get() = routePoint

/**
 * The draft's services as the panel reads them. The services this version loads (VisibilityHolder: id,
 * key, name, price) carry no fixed points and no per-point rules, so the panel's defaults apply.
 */
typealias ServiceOption = VisibilityHolder

fun ServiceOption.hasFixedPoints(): Boolean = false

fun ServiceOption.servicePoints(): TariffRouteMeta? = null

fun TariffRouteMeta.points(): List<PointRequirement>? = points

typealias PointSettings = PointRequirement

/** Whether a point takes a meet point. */
class MeetPointRule(private val allowed: Boolean) {
    fun isAllowed(): Boolean = allowed
}

fun PointSettings.meetPoints(): MeetPointRule? = null

/**
 * The service screen's parcel delivery (OrderServiceSuspendLambda 5, collected while the view is
 * started): the parcel view model's tariffs, which fill the screen's parcel tariffs list (inferred).
 */
val ParcelViewModel.deliveryFlow: kotlinx.coroutines.flow.Flow<List<ParcelDeliveryTariffItem>> get() = tariffs.asFlow()

/** The collector of OrderServiceSuspendLambda 5 (kind 20): each delivery's tariffs go to the parcel list. */
class OrderServiceCollectLambda(
    private val fragment: OrderServiceFragment,
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(value: Any?, continuation: Any?): Any? {
        fragment.parcelTariffsAdapter.setItems((value as List<*>?).orEmpty())
        return Unit
    }
}

/**
 * The "specify" button of the service screen's meet-point snackbar (ActionLambda 24, a CheckMeetingPoint
 * with status 0): opens the meet-point panel (OrderServiceSuspendLambda 13) for the tariff's meet point.
 */
class OrderServiceTask(
    private val fragment: OrderServiceFragment,
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        val index = (fragment.viewModel.orderFormInteractor as OrderFlowViewModel).meetPointIndex()
        CoroutineLauncher.launch(fragment, null, null, OrderServiceSuspendLambda(fragment, index, null), 3)
    }
}
