/*
 * A no-argument callback whose action number picks one of four reactions on the joint trip screen.
 * Actions 0 and 2 report the presenter's trip to analytics, with 0 also tracking an event first.
 * Action 1 tracks a cancel event, logs a confirmation with the order id, seat counts and status,
 * then launches a presenter task. Any other action refreshes the route state, hides the loading
 * overlay and reapplies the map theme. Every value is read from the activity at the moment of the
 * call.
 */
package unnamed

import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.TripInfo
import unnamed.ActivityHelper

/** Callbacks of the joint trip screen; [action] selects which one runs. */
class JointTripClickHandler(
    @JvmField val activity: JointTripInfoActivity,
    @JvmField val action: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (action) {
            0 -> {
                activity.component().track(TripActionEvent.INSTANCE)
                activity.analytics.reportTrip((activity.getPresenter() as JointTripPresenter).tripInfo)
            }
            1 -> {
                activity.component().track(TripCancelEvent.INSTANCE)
                val analytics: JointTripAnalytics = activity.analytics
                val tripInfo: TripInfo? = (activity.getPresenter() as JointTripPresenter).tripInfo
                val seatCount = (activity.getPresenter() as JointTripPresenter).getSeatCount()
                val tracker = analytics.tracker
                val empty = ""
                val orderId = tripInfo?.orderId()
                // A missing trip or order id gives a pair with an empty key and an empty value
                // instead of the "oid" entry.
                val orderPair: Pair<String, String> = if (orderId != null) {
                    Pair("oid", orderId.toLong().toString())
                } else {
                    Pair("", "")
                }
                val seatsTotal = tripInfo?.seatsTotal()
                val countPair: Pair<String, String> = if (seatsTotal != null) {
                    Pair("count", seatsTotal.toInt().toString())
                } else {
                    Pair("", "")
                }
                // count_my and count_drop both carry the same seat count from the presenter.
                val myCountPair = Pair("count_my", seatCount.toString())
                val dropCountPair = Pair("count_drop", seatCount.toString())
                val status = JointTripAnalytics.statusOf(tripInfo)
                // A trip with no status is logged with an empty o_status.
                val statusText = status ?: empty
                val params = PairMaps.toLinkedMap(
                    orderPair,
                    countPair,
                    myCountPair,
                    dropCountPair,
                    Pair("o_status", statusText),
                )
                tracker.log(AnalyticsEvent(4, "GDriveDlgCancelOkClk", params))
                val presenter = activity.getPresenter() as JointTripPresenter
                // The presenter task is launched only after the event has been logged.
                presenter.launch(presenter.scope(), PresenterTask(presenter, null, 25))
            }
            2 -> {
                activity.analytics.reportTrip((activity.getPresenter() as JointTripPresenter).tripInfo)
            }
            else -> {
                // kind 3, the info screen's map-ready callback (SuspendAction 1), back from leftout
                // (its map helper's theme stays there: nothing sets the helper).
                activity.updateRouteState()
                // 8 is View.GONE, so the overlay is hidden and takes no space in the layout.
                activity.binding.loadingOverlay.visibility = 8
                val helper: ActivityHelper? = activity.helper
                // The theme is applied only when a map helper exists.
                if (helper != null) {
                    val current = activity.viewState().current
                    // true only when a current view state exists and its theme code is "SNOW";
                    // without a current state the null falls back to false below.
                    val isSnow: Boolean? = if (current != null) current.theme.code == "SNOW" else null
                    helper.applyTheme(activity.binding.mapContainer, isSnow ?: false)
                }
            }
        }
    }
}

/*
 * The screen's names as this handler reads them (the presenter-based screen is the truth): the
 * trip's order id is its id and its seat count its free seats (as JointTripInfoActivity reads them), the
 * params map keeps the pairs' order, the tracker logs by track; the loading overlay is the map's progress bar
 * and the map container the map panel.
 */
private fun TripInfo.orderId() = id
private fun TripInfo.seatsTotal() = freeSeats
private object PairMaps {
    fun toLinkedMap(vararg pairs: Pair<String, String>): Map<String, String> = linkedMapOf(*pairs)
}
private fun AnalyticsTracker.log(event: AnalyticsEvent) = track(event)
private val ActivityJointTripInfoBinding.loadingOverlay get() = mapProgress
private val ActivityJointTripInfoBinding.mapContainer get() = mapPanel

/** the map theme's view state: the app's feature config (current) and its season theme. */
private class MapViewState(val current: FeatureConfig?)
private val FeatureConfig.theme get() = seasonTheme
private fun JointTripInfoActivity.viewState() =
    MapViewState((((applicationContext as ComponentHolder).getComponent() as AppComponent).provider345.get() as FeatureFlags).config)

/*
 * The cancel dialog's answers (JointTripDialogAction 0 back, 1 cancel, 2 dismissed; inferred from the
 * dialog's wNotification "trip_cancel_confirm" / "LocalDialog" that JointTripInfoAction 1 logs): the buttons
 * are logged as that notification's bNotification with the button, as the splash dialog's are; a dialog left
 * without cancelling logs GDriveDlgCancelNoClk with the trip (the counterpart of GDriveDlgCancelOkClk); the
 * cancel itself is the presenter's reservation cancel (JointTripCancelTask).
 */
private fun JointTripInfoActivity.component(): AnalyticsTracker = analytics.tracker
private class TripActionEvent private constructor() : AnalyticsEvent(
    "bNotification", mapOf("code" to "trip_cancel_confirm", "channel" to "LocalDialog", "button" to "back")
) {
    companion object { val INSTANCE = TripActionEvent() }
}
private class TripCancelEvent private constructor() : AnalyticsEvent(
    "bNotification", mapOf("code" to "trip_cancel_confirm", "channel" to "LocalDialog", "button" to "cancel")
) {
    companion object { val INSTANCE = TripCancelEvent() }
}
private fun JointTripAnalytics.reportTrip(trip: TripInfo?) = tracker.track(
    AnalyticsEvent(4, "GDriveDlgCancelNoClk", linkedMapOf("oid" to (trip?.id?.toString() ?: ""), "o_status" to (JointTripAnalytics.statusOf(trip) ?: "")))
)
fun JointTripPresenter.scope(): kotlinx.coroutines.CoroutineScope = scope
