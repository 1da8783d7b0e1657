package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.priravik.priravik.feature.trip.TripActivity

/**
 * Inferred: the driver chat's "order details" (ChatActivity's openOrderDetailsEvent): the
 * app's trip screen for that order, started with its ride_id as the other screens pass it.
 */
object ActivityComponentHelper {
    fun openTripDetails(activity: Activity, container: View, orderId: Long) {
        activity.startActivity(Intent(container.context, TripActivity::class.java).putExtra("ride_id", orderId))
    }
}
