package unnamed

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Keeps a floating button clear of what shows under it (JointTripInfoActivity's my-location
 * button, after a message shows or hides and on resume): the button takes the window insets and
 * its layout again, so its margin follows the content below it.
 */
object FabPositionHelper {
    @JvmStatic
    fun updateMargin(fab: View) {
        ViewCompat.requestApplyInsets(fab)
        fab.requestLayout()
    }
}
