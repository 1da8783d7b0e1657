/*
 * Handles a button of the microphone permission dialog on VoIpCallActivity, with mode picking the
 * button. Mode 0 finishes the activity with code 611, and mode 1 logs a cancel and does the same.
 * Any other mode logs its choice and then either opens the app's system settings page or requests
 * RECORD_AUDIO with request code 104.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.priravik.priravik.feature.voip.VoIpCallActivity

class VoIpMicPermissionAction(private val activity: VoIpCallActivity, private val mode: Int) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                activity.finishWithCode(611, true)
            }
            1 -> {
                activity.screenAnalytics().tracker.trackEvent("bSipMicPermissionRequestCancel")
                activity.defaultDialogAnalytics.track(DialogCancelClick)
                activity.finishWithCode(611, true)
            }
            else -> {
                // A status of 0 means the permission can only be granted from the system settings
                val status = activity.permissionState().values["mic_permission_status"] ?: -1
                // A stored value that is not a Number throws ClassCastException here.
                if ((status as Number).toInt() == 0) {
                    activity.screenAnalytics().tracker.trackEvent("bSipMicPermissionRequestSettings")
                    activity.defaultDialogAnalytics.track(DialogSettingsClick)
                    // A failure to start the settings screen, such as ActivityNotFoundException,
                    // is swallowed; the click has already been logged.
                    runCatching {
                        activity.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null)
                            )
                        )
                    }
                } else {
                    activity.screenAnalytics().tracker.trackEvent("bSipMicPermissionRequestOk")
                    activity.defaultDialogAnalytics.track(DialogOkClick)
                    // Request code 104 identifies this request when its result comes back.
                    PermissionRequester.request(activity, arrayOf("android.permission.RECORD_AUDIO"), 104)
                }
            }
        }
    }
}
