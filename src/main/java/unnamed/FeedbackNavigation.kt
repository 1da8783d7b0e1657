package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.priravik.feature.feedback.FeedBackActivity

/** Opens the feedback (ticket list) screen for a ride, as the menu does with -1 for none (extra bound_ride_id_extra). */
object FeedbackNavigation {
    @JvmStatic
    fun openFeedback(context: Context, rideId: Long) {
        val intent = Intent(context, FeedBackActivity::class.java)
        intent.putExtra("bound_ride_id_extra", rideId)
        context.startActivity(intent)
    }

    /** The name the joint-trip screen's support path calls it by (FeedBackNavigator). */
    @JvmStatic
    fun open(context: Context, rideId: Long) = openFeedback(context, rideId)
}
