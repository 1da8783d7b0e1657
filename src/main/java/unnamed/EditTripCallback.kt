/*
 * Handles many screen updates for the trip-editing activity through one callback type, choosing
 * the branch by the actionId fixed at construction. Each branch casts the incoming value to the
 * type it expects, so a value of the wrong type throws ClassCastException. Branches update the
 * counter, price and route info, progress indicators and the action button, and they start
 * coroutines on the activity. Save and delete responses are handled by tracking analytics or
 * showing a snackbar, and a success closes the activity with RESULT_OK.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.pyaterochka.client.R
import com.priravik.feature.widget.OrderActionButtonView
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.RoutePointView
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Any actionId outside 0 to 13 falls to the else branch, which treats the value as a snackbar
 * builder; branch 6 builds id 14 for that purpose.
 */
class EditTripCallback(val activity: EditTripActivity, val actionId: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit {
        when (actionId) {
            0 -> {
                // This is a non-null cast, so a null value throws here.
                val intValue = value as Int
                activity.binding.addPointViews.orderActionButton.setCount(intValue)
            }
            1 -> {
                val priceInfo = value as PriceInfo?
                val routePointView: RoutePointView = activity.binding.routePointView
                // A null priceInfo shows zero trips and zero distance.
                routePointView.setRemainingTripInfo(priceInfo?.tripCount ?: 0, priceInfo?.tripDistance ?: 0f)
                activity.binding.addPointViews.priceButton.updateState(0, true)
                if (priceInfo != null) {
                    val priceButton: PriceTextAccentButton = activity.binding.addPointViews.priceButton
                    // Uses the dash string when no title is given.
                    priceButton.setPriceTitleText(priceInfo.title ?: activity.strings().getString(R.string.mdash))
                    activity.binding.addPointViews.priceButton.setPriceSubtitleText(priceInfo.subtitle)
                    // Price info is enabled only when there are options to show.
                    activity.binding.addPointViews.priceButton.setPriceInfoEnabled(priceInfo.options.isNotEmpty())
                } else {
                    activity.binding.addPointViews.priceButton.setPriceTitleText(activity.strings().getString(R.string.mdash))
                    activity.binding.addPointViews.priceButton.setPriceSubtitleText(null)
                }
                CoroutineLauncher.launchDefault(activity, null, null, SwitchedSuspendLambda(activity, null, 9), 3)
            }
            2 -> {
                val shown = value as Boolean
                activity.showProgress(shown)
            }
            3 -> {
                val response = value as SuccessMessageResponse?
                if (response?.success == true) {
                    val editAnalytics = activity.analytics
                    // Both outcomes track an event carrying the uid of the edited trip;
                    // on success the caller gets RESULT_OK and the screen closes.
                    editAnalytics.client.track(AnalyticsEvent(4, "bOrderEditOk", HashCombiner.paramsOf("uid", editAnalytics.uidProvider.getUid(editAnalytics.tripId))))
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    val editAnalytics = activity.analytics
                    editAnalytics.client.track(AnalyticsEvent(4, "bOrderEditError", HashCombiner.paramsOf("uid", editAnalytics.uidProvider.getUid(editAnalytics.tripId))))
                    activity.showSnackbar(MultiActionFunction2(15, response, activity))
                }
            }
            4 -> {
                val event = value as EditTripEvent?
                if (event !is EditTripEventNone) {
                    if (event is EditTripEventNotice) {
                        activity.showSnackbar(EventMessageAction(event, activity, 0))
                    } else if (event is EditTripEventError) {
                        activity.showSnackbar(EventMessageAction(event, activity, 1))
                    } else if (event is EditTripEventWarning) {
                        activity.showSnackbar(EventMessageAction(event, activity, 2))
                    } else if (event is EditTripEventConfirm) {
                        // Progress is shown before the confirm coroutine starts.
                        activity.showProgress(true)
                        CoroutineLauncher.launchDefault(activity, null, null, ScopedLaunchAction(activity, event, null, 15), 3)
                    }
                }
            }
            5 -> {
                val enabled = value as Boolean?
                activity.invalidateOptionsMenu()
            }
            6 -> {
                val response = value as SuccessMessageResponse?
                if (response != null) {
                    if (response.success) {
                        activity.favoriteAnalytics.deleteTemplate("1")
                        val intent = Intent()
                        // The deletion message goes back to the caller as the "text" extra.
                        intent.putExtra("text", activity.strings().getString(R.string.deleted_ride_from_favorites))
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        activity.showSnackbar(ResponseMessageAction(response, 1))
                    }
                } else {
                    activity.showSnackbar(EditTripCallback(activity, 14))
                }
            }
            7 -> {
                val booleanValue = value as Boolean
                // True shows the progress bar with the SelectingCity text; false hides it.
                if (booleanValue) {
                    (activity.binding.progress.target as PriravikProgressBar).show(activity, activity.strings().getString(R.string.SelectingCity), false)
                } else {
                    (activity.binding.progress.target as PriravikProgressBar).hide(activity)
                }
            }
            8 -> {
                val buttonState = value as ActionButtonState
                EditTripActivity.applyLayoutTransition(activity.binding.addPointViews.content)
                val actionButton: OrderActionButtonView = activity.binding.addPointViews.actionButton
                val function = EditTripAction(activity, 3)
                val clickAction = EditTripAction(activity, 4)
                // A state equal to one built from three empty strings means there is no button:
                // the analytics guard is cleared and the button is hidden.
                if (buttonState == ActionButtonState("", "", "")) {
                    activity.analytics.guard = false
                    ViewUtils.setVisible(actionButton, false, 6)
                } else {
                    actionButton.setText(buttonState.text)
                    // A click runs clickAction with the current button state.
                    actionButton.setOnClickListener(ActionClickListener2(clickAction, activity, buttonState, 8))
                    // The id 3 action runs at once, before the button is made visible.
                    function()
                    ViewUtils.setVisible(actionButton, true, 6)
                }
                // The scroll is posted so that it runs on a later main-thread turn, after the
                // visibility change above.
                activity.binding.addPointViews.root.post(EditTripScrollRunnable(activity, 0))
            }
            9 -> {
                // The view is only cast; branches 9 to 12 each launch a different coroutine on the
                // activity.
                val view = value as View?
                CoroutineLauncher.launchDefault(activity, null, null, SwitchedSuspendLambda(activity, null, 12), 3)
            }
            10 -> {
                val view = value as View?
                CoroutineLauncher.launchDefault(activity, null, null, EditTripCoroutine(activity, null, 0), 3)
            }
            11 -> {
                val view = value as View?
                CoroutineLauncher.launchDefault(activity, null, null, EditTripCoroutine2(activity, null, 0), 3)
            }
            12 -> {
                val view = value as View?
                CoroutineLauncher.launchDefault(activity, null, null, EditTripCoroutine(activity, null, 2), 3)
            }
            13 -> {
                // The value is cast but not used; the activity simply closes.
                val unit = value as Unit?
                activity.finish()
            }
            else -> {
                // Fills the snackbar builder with the generic program-error message.
                val builder = value as SnackDatasetBuilder
                builder.message = activity.strings().getString(R.string.ProgramErrorMsg)
            }
        }
    }
}
