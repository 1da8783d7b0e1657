package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.pyaterochka.client.R

/*
 * The order panel's answers to its order commands (ActionLambda 14 and 18, built by OrderPanelObserver;
 * inferred as the service screen's same commands): the "specify" button
 * of a meet-point request opens the meet-point panel for the tariff's meet point, and the confirmed
 * additional information becomes the order's comment.
 */

/**
 * ActionLambda 14's "specify" (kind 0; ActionLambda imports it as OrderPanelTask): the meet-point panel for the
 * draft's meet point. The panel's clicks' OrderPanelTask (OrderPanelObserver) is OrderPanelCoroutine4.
 */
fun OrderPanelMeetPointTask(fragment: OrderPanelFragment, completion: Any?, kind: Int): (Any?) -> Unit = {
    val draft = fragment.bottomSheetViewModel.draft()
    val options = draft.tariffs?.firstOrNull()?.routeMeta?.options
    val index = options?.indexOfFirst { it.isMeetPoint() == true }?.takeIf { it >= 0 } ?: 0
    val point = draft.routePoints.getOrNull(index)
    val hint = options?.getOrNull(index)?.meetPointHint() ?: fragment.getString(R.string.meet_point_hint)
    val panel = MeetPointsPanel.newInstance(
        OrderPanelMeetPoints(fragment), MeetPointsPanelMode.ORDER, index, point, hint, null,
        true, true, point?.title(), point?.subtitle(), false, true
    )
    fragment.childFragmentManager.beginTransaction().add(panel, "meet_points").commitAllowingStateLoss()
}

/** The order panel's side of the meet-point panel: the picked address becomes the route point's comment. */
class OrderPanelMeetPoints(private val fragment: OrderPanelFragment) : MeetPointPresenter {
    override fun updateMeetPoint(index: Int, address: String?, lat: Double?, lon: Double?) {
        fragment.bottomSheetViewModel.draft().routePoints.getOrNull(index)?.setComment(address)
    }

    override fun onPanelShown() = Unit

    override fun onPanelDestroyed() = Unit
}

/** ActionLambda 18's confirm (kind 6): the typed additional information is the order's comment. */
class OrderPanelInputAction(private val fragment: OrderPanelFragment, private val kind: Int) : (String) -> Any? {
    override fun invoke(text: String): Any? = fragment.bottomSheetViewModel.setComment(text)
}
