package unnamed

import android.Manifest
import android.content.Intent
import android.provider.Settings
import androidx.core.app.ActivityCompat

/**
 * What the location dialog's button does: kind 0 opens the location settings (request 10, which
 * BaseActivity.onActivityResult answers), kind 1 asks for location permission (request 0).
 */
class LocationDialogAction(val activity: BaseActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            runCatching { activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10) }
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                0
            )
        }
    }
}
