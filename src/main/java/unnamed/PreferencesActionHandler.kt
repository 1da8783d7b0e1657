/*
 * Handles callbacks from the preferences screen, choosing the behaviour by the action fixed at
 * construction. Action 0 returns an OK result carrying the restart flag and closes the activity.
 * Any other action reads the incoming value as a string and enables, dims and relabels the
 * clear-map-cache row from it.
 */
package unnamed

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.pyaterochka.client.R
import com.priravik.priravik.feature.preferences.PreferencesActivity

// Action 0 closes the screen with the restart flag; any other action updates the clear-map-cache row.
class PreferencesActionHandler(
    @JvmField val activity: PreferencesActivity,
    @JvmField val action: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val activity = this.activity
        when (action) {
            0 -> {
                val intent = Intent()
                intent.putExtra("restart_activity", activity.restartActivity)
                // -1 is Activity.RESULT_OK, so the caller receives the restart flag as a
                // successful result.
                activity.setResult(-1, intent)
                activity.finish()
            }
            else -> {
                // The value must be a String or null, or the cast throws. Null does not equal "0",
                // so it leaves the row enabled.
                val value = p1 as String?
                val isZero = value == "0"
                (activity.binding.rlClearMapCache as RelativeLayout).isEnabled = !isZero
                // "0" disables the row and dims its icon and label to half opacity, while a value
                // such as "12" keeps full opacity.
                if (isZero) {
                    (activity.binding.clearMapCacheIcon as AppCompatImageView).alpha = 0.5f
                    (activity.binding.clearMapCacheTitle as TextView).alpha = 0.5f
                } else {
                    (activity.binding.clearMapCacheIcon as AppCompatImageView).alpha = 1.0f
                    (activity.binding.clearMapCacheTitle as TextView).alpha = 1.0f
                }
                (activity.binding.clearMapCacheTitle as TextView).text =
                    activity.stringManager.getFormattedString(R.string.ClearMapCache, value)
            }
        }
    }
}
