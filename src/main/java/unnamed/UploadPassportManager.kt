package unnamed

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Uploads the profile photo the user picked ([src], for the photo [on]): ErrorHandler2.uploadPhoto
 * does the work when the picker answers (UploadResultCallback 17); the profile screens register
 * [photoLauncher] while attached and follow [events].
 */
class UploadPassportManager(
    val context: Context,
    val apiClient: ApiClient,
    val resourceProvider: ResourceProvider,
) {
    var photoLauncher: ActivityResultLauncher<Any?>? = null
    var src: Uri? = null
    var on: Any? = null
    var passportKey: String? = null

    /** Sends the photo's bytes (ErrorHandler2.uploadPhoto). */
    val remoteSource = PhotoUploadSource()
    val uploadedPhotoState = MutableStateFlow<UploadState?>(null)
    val events: UploadEvents = uploadedPhotoState.filterNotNull()

    /** The screen detaches: its launcher goes. */
    fun release(context: Context) {
        photoLauncher?.unregister()
        photoLauncher = null
    }
}
