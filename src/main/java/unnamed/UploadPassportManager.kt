package unnamed

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.flow.Flow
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
    val events: Flow<UploadState> = uploadedPhotoState.filterNotNull()

    /**
     * ProfileFormLambda 9's photo request: the photo's field and key are kept for the upload
     * (ErrorHandler2.uploadPhoto reads them), the opening is reported, and the picker opens for an image (its answer
     * goes to UploadResultCallback 17); [portrait] picks nothing here.
     */
    fun requestImage(context: Context, portrait: Boolean, key: String, type: IdBase, onOpen: () -> Any?) {
        on = type
        passportKey = key
        onOpen()
        photoLauncher?.launch(android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*"))
    }

    /** The screen detaches: its launcher goes. */
    fun release(context: Context) {
        photoLauncher?.unregister()
        photoLauncher = null
    }
}
