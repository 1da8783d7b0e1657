package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The profile screens' photo picker answers (kind 17): a picked image is uploaded in [scope]. */
class UploadResultCallback(
    private val kind: Int,
    private val manager: UploadPassportManager,
    private val scope: CoroutineScope,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) return
        manager.src = uri
        scope.launch { ErrorHandler2().uploadPhoto(manager) }
    }
}
