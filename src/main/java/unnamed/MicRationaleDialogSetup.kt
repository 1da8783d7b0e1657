package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.priravik.priravik.feature.voip.VoIpCallActivity

/**
 * Fills VoIpCallActivity's microphone rationale dialog (kind 19): its message and one button. When
 * the permission was denied for good (stored status 0) the button opens the app's system
 * settings; otherwise it only closes the dialog.
 */
class MicRationaleDialogSetup(
    private val message: String,
    private val activity: VoIpCallActivity,
    private val buttonTitle: String,
    private val kind: Int,
) : (AlertDialogBuilder2) -> Any? {
    override fun invoke(builder: AlertDialogBuilder2): Any? {
        builder.message(message)
        builder.buttons.positive(buttonTitle) {
            val status = ((activity.preferencesStore.values["mic_permission_status"] ?: -1) as Number).toInt()
            if (status == 0) {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
        }
        return Unit
    }
}
