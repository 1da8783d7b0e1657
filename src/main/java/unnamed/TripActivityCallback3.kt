/*
 * Supplies trip-screen callbacks through one Function1, with kind choosing the branch and p1 cast
 * to what that branch expects, so a mismatch throws ClassCastException. Most branches fill a
 * SnackDatasetBuilder or show a snackbar or progress and return Unit. Kinds 5, 6 and the last branch
 * are in TripActivityCallback3LeftOut.kt; any other kind does nothing.
 */
package unnamed

import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.TripActivity
import unnamed.MessageCallback as MessageSnackBuilder

class TripActivityCallback3(
    val activity: TripActivity,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val dataset = p1 as SnackDatasetBuilder
                dataset.message = activity.stringManager.getString(R.string.ProgramErrorMsg)
                dataset.duration = 0
                return Unit
            }

            1 -> {
                val text = p1 as String
                activity.showSnackbar(MessageSnackBuilder(text, 0))
                return Unit
            }

            2 -> {
                // The cast only checks that the caller passed Unit; the value is otherwise unused.
                p1 as Unit
                activity.showProgress(activity.stringManager.getString(R.string.saving_review))
                return Unit
            }

            3 -> {
                val view = p1 as View
                val analytics = activity.tripAnalytics
                val analyticsTracker = analytics.analytics
                // A missing trip sends empty uid and o_id; the event is tracked before requestSos.
                val userId = analytics.user?.uid ?: ""
                val orderId = analytics.user?.let { it.id().toString() } ?: ""
                analyticsTracker.track(AnalyticsEvent(4, "bSos", mapOf("uid" to userId, "o_id" to orderId)))
                activity.viewModel.requestSos(true)
                return Unit
            }

            4 -> {
                val dataset = p1 as SnackDatasetBuilder
                dataset.message = activity.stringManager.getString(R.string.ConnectionErrorMsg)
                dataset.duration = 0
                return Unit
            }
        }
        return Unit
    }
}
