package unnamed

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Asks the system for runtime permissions (VoIpMicPermissionAction: the microphone, code 104). */
object PermissionRequester {
    fun request(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
}
