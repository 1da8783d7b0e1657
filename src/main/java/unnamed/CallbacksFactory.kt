package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.pyaterochka.client.R
import com.priravik.priravik.feature.permission.PermissionsWizardActivity

/** The wizard's main button (kind 8): asks for the step's permission, or opens the app settings when its text is Preferences. */
class CallbacksFactory(
    private val activity: PermissionsWizardActivity,
    private val textResId: Int,
    private val item: PermissionItem,
    private val kind: Int,
) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        if (textResId == R.string.Preferences) {
            activity.requestSettingsLauncher.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        } else {
            activity.requestPermissionLauncher.launch(item.permission)
        }
    }
}
