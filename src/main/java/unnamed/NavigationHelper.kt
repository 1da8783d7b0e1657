package unnamed

import android.app.Activity

/** A screen to go to from a start-up step: 0 is the main screen. */
data class ScreenDestination(val id: Int)

/**
 * Opens a destination from a start-up step and ends the step (the language screen's back, when no
 * language was chosen): the main screen gets the extras the step was opened with (inferred).
 */
object NavigationHelper {
    @JvmStatic
    fun open(activity: Activity, destination: ScreenDestination) {
        if (destination.id == 0) {
            activity.startActivity(NavigationRouter().resolveIntent(activity.intent, activity))
        }
        activity.finish()
    }
}
