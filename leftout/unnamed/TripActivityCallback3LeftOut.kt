/*
 * TripActivityCallback3's kinds that no file constructs and whose names exist nowhere in the tree
 * (lead's DECISION 2), moved here verbatim: 5 panels refresh (TripActivity.updatePanels), 6 dialog
 * (DialogRenderer, DialogFactory.fromConfig, TripActivity.dialogConfig) and the last branch (the
 * update snackbar's AppUpdateFragment). Left out of the build (see the README's list of pending files).
 */
package unnamed

import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.TripActivity

internal class TripActivityCallback3LeftOut(
    val activity: TripActivity,
    val kind: Int,
) {
    fun invoke(p1: Any?): Any? {
        when (kind) {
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
