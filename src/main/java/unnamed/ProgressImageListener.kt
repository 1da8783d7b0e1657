package unnamed

import android.view.View
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * An image load's progress (SearchJointTripFragment's logo): while the image loads its progress
 * view shows and the image waits hidden; once the load ends (done, failed or cancelled) the
 * progress view goes and the image shows. The views come in as the screen passes them, per
 * callback: start (image, progress), cancel (progress, image), end (image, progress); [kind] as passed (1).
 */
class ProgressImageListener(
    private val startImage: View,
    private val startProgress: View,
    private val cancelProgress: View,
    private val cancelImage: View,
    private val endImage: View,
    private val endProgress: View,
    val kind: Int,
) : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) = show(startImage, startProgress, loading = true)

    override fun onCancel(request: ImageRequest) = show(cancelImage, cancelProgress, loading = false)

    override fun onError(request: ImageRequest, result: ErrorResult) = show(endImage, endProgress, loading = false)

    override fun onSuccess(request: ImageRequest, result: SuccessResult) = show(endImage, endProgress, loading = false)

    private fun show(image: View, progress: View, loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        image.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }
}
