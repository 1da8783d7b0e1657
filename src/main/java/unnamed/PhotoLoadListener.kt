package unnamed

import android.view.View
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * ViewPhotoActivity's image request listener: the loader shows while the photo loads and hides
 * when it ends, however it ends; the photo shows on success and on error (with what it holds).
 */
class PhotoLoadListener(
    private val startPhoto: View,
    private val startLoader: View,
    private val cancelLoader: View,
    private val errorPhoto: View,
    private val successPhoto: View,
    private val endLoader: View,
    private val kind: Int,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
        startLoader.visibility = View.VISIBLE
        startPhoto.visibility = View.VISIBLE
    }

    override fun onCancel(request: ImageRequest) {
        cancelLoader.visibility = View.GONE
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        endLoader.visibility = View.GONE
        errorPhoto.visibility = View.VISIBLE
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        endLoader.visibility = View.GONE
        successPhoto.visibility = View.VISIBLE
    }
}
