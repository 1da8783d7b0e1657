package unnamed

import androidx.activity.result.ActivityResultCallback
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.tools.extension.isPermissionGranted

/**
 * The wizard's answers: kind 0 the system dialog's (granted or not), kind 1 the return from the app
 * settings. A grant moves on; a refusal is counted and the step shows again in its denied form.
 */
class PermissionResultCallback(private val activity: PermissionsWizardActivity, private val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        val permission = activity.permissions[activity.currentIndex].permission
        if (activity.isPermissionGranted(permission)) {
            activity.moveToNextPermission(false)
            return
        }
        if (kind == 0) activity.permissionRequestStore().countRequest(permission)
        activity.showPermissionStep(activity.currentIndex, if (kind == 0) 1 else 2)
    }
}
