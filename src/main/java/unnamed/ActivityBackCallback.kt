package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * A screen's own back handling (ViewImageActivity, kind 8, registered disabled): while enabled, back
 * closes the screen (inferred).
 */
class ActivityBackCallback(val kind: Int, private val activity: Activity, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
