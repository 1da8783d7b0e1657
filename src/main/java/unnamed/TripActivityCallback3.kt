/*
 * Supplies trip-screen callbacks through one Function1, with kind choosing the branch and p1 cast
 * to what that branch expects, so a mismatch throws ClassCastException. Most branches fill a
 * SnackDatasetBuilder or show a snackbar or progress and return Unit.
 */
package unnamed

import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.TripActivity
import unnamed.MessageCallback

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
                activity.showSnackbar(MessageCallback(text, 0))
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

            5 -> {
                p1 as Unit
                val container = activity.binding.panelContainer
                // The container is emptied and a snackbar shown before updatePanels runs on the
                // now-empty container.
                container.removeAllViews()
                activity.showSnackbar(TripActivityCallback2(activity, 27))
                activity.updatePanels()
                return Unit
            }

            6 -> return DialogRenderer.render(
                p1 as DialogModel,
                activity,
                DialogFactory.fromConfig(activity.dialogConfig),
            )

            else -> {
                val dataset = p1 as SnackDatasetBuilder
                dataset.message = activity.stringManager.getString(R.string.email_can_save)
                // Besides the message, this snackbar gets a button whose action is
                // AppUpdateFragment with code 5.
                dataset.setButton(
                    activity.stringManager.getString(R.string.open_update_link),
                    AppUpdateFragment(activity, null, 5),
                )
                return Unit
            }
        }
        return Unit
    }
}

/** Kind 5's snackbar: TripActivityCallback2 27 fills it. */
private fun TripActivity.showSnackbar(fill: TripActivityCallback2) = showSnackbar { fill(it) }

/** Kind 5's redraw: the trip screen shows the followed order again (its panels with it). */
private fun TripActivity.updatePanels() = refreshViews()

/** Kind 6's dialogs go into the trip screen's fragment manager. */
private val TripActivity.dialogConfig get() = supportFragmentManager

/** Kind 6's way to show a dialog model: an AlertDialogFragment over it in [manager]. */
private fun DialogFactory.fromConfig(manager: androidx.fragment.app.FragmentManager): (DialogModel) -> Unit = { model ->
    com.priravik.feature.dialog.ui.AlertDialogFragment().also { it.dialogModel = model }.show(manager, null)
}

/** Kind 6: shows [model] on [activity] the way [show] does. */
internal object DialogRenderer {
    fun render(model: DialogModel, activity: TripActivity, show: (DialogModel) -> Unit): Unit = show(model)
}

/** The update snackbar's button (the last branch, code 5): opens the app-update screen. */
class AppUpdateFragment(private val activity: android.app.Activity, completion: kotlin.coroutines.Continuation<*>?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) = activity.startActivity(android.content.Intent(activity, com.priravik.feature.app_update.AppUpdateActivity::class.java))
}
