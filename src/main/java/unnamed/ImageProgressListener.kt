package unnamed

import android.view.View
import android.widget.ProgressBar
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Shows the progress bar among [views] while an image loads and hides it once the load ends, with
 * or without an image (DefaultBottomSheetDialog, ActionDispatcher's operator photo).
 */
class ImageProgressListener(vararg val views: Any?) : ImageRequest.Listener {
    private fun progressBars() = views.filterIsInstance<ProgressBar>().distinct()

    override fun onStart(request: ImageRequest) {
        progressBars().forEach { it.visibility = View.VISIBLE }
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        progressBars().forEach { it.visibility = View.GONE }
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        progressBars().forEach { it.visibility = View.GONE }
    }

    override fun onCancel(request: ImageRequest) {
        progressBars().forEach { it.visibility = View.GONE }
    }
}
