package unnamed

import android.content.Intent
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.main.MainActivityV2
import java.util.Date

/*
 * The results screen's callers' shapes (ResultsJointTripFragment, JointTripFragmentCallback;,
 * inferred from names and arguments).
 */

/** The results screen's default back action (kind 28): none until a host sets one. */
@Suppress("UNUSED_PARAMETER")
fun DefaultAction(kind: Int): () -> Unit = {}

/** The results screen's back callback (JointTripFragmentCallback 8 takes the OnBackPressedCallback). */
fun OnBackPressedDispatcher.addCallback(owner: LifecycleOwner, onBackPressed: JointTripFragmentCallback) =
    addCallback(owner) { onBackPressed(this) }

/** Back to the search from the results: the route of the first trip found, at [date] (inferred). */
fun JointTripActivity.Companion.startSearch(activity: JointTripActivity, trips: List<SearchResultJointTrip>?, date: Date?) {
    val points = trips?.firstOrNull()?.points?.map { it.toRoutePoint() }
    activity.getViewModel().onClickEvent.value = Pair(points, date)
}

/** A joint trip's stop as a route point of the search. */
fun JointTripPoint.toRoutePoint(): RoutePoint = RoutePoint(
    null,
    Address(placeId = placeId, title = title, subtitle = subtitle, comment = comment, location = GeoLocation(latitude, longitude))
)
