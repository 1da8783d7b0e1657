package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.trip.TripActivity

/*
 * the names ActionDispatcher's trip branch (its else) reads, inferred from its lines; nothing builds that
 * mode. The trip screen's pending panel request, the trip's meet points (another version than the built trip list
 * TripsResponse, imported under that name there), the points' arguments, the pickup hint's popup and its action.
 */

/** Which panel the trip screen shows once its route is visible. */
sealed interface PendingPanel
object MeetPointRequest : PendingPanel
object PickupHintRequest : PendingPanel
object NoRequest : PendingPanel

/** The trip's meet points, as the trip branch reads them. */
interface TripMeetPoints {
    fun meetPoints(): List<TripMeetPoint>?
}

interface TripMeetPoint {
    fun pointInfo(): MeetPointInfo?
}

interface MeetPointInfo {
    fun isPreferred(): Boolean
    fun allowsEdit(): Boolean
}

/** The meet-point panel's points: the trip sheet's current state. */
data class PointsArgs(val current: Any?)

/** A shown popup; close(reason) takes it down. */
interface HintPopup {
    fun close(reason: Int)
}

/** Shows a popup under [anchor] whose content [action] fills; closing it dismisses it. */
object PopupHelper {
    @JvmStatic
    fun show(activity: TripActivity, anchor: View, action: (Any?) -> Any?): HintPopup {
        val content = FrameLayout(activity)
        action(content)
        val window = PopupWindow(content, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        window.showAsDropDown(anchor)
        return object : HintPopup {
            override fun close(reason: Int) = window.dismiss()
        }
    }
}

/**
 * The pickup hint's action (the trip branch's TripCallback 8, another version than the built two-argument
 * TripCallback): it keeps the trip's meet points and route points for the popup's content.
 */
class PickupHintCallback(
    val activity: TripActivity,
    val response: TripMeetPoints?,
    val host: TripActivity,
    val points: List<Address?>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(content: Any?): Any? = Unit
}

/** The meet-point panel for the trip screen: the panel opens on the chosen point (the one argument it reads). */
@Suppress("UNUSED_PARAMETER")
fun MeetPointsPanel.Companion.newInstance(
    activity: TripActivity,
    pointsArgs: PointsArgs,
    selectedIndex: Int,
    point: Address?,
    editMode: Boolean,
    closable: Boolean,
    confirmable: Boolean,
    allowCustomPoint: Boolean,
    source: String,
): MeetPointsPanel = MeetPointsPanel().apply { arguments = bundleOf("extraIndexPoint" to selectedIndex) }
