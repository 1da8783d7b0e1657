package unnamed

import android.view.View
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Shows one of two views as an image request runs (UiUpdateConsumer kind 0: the driver photo and
 * the logo in its place): on start and on error [startShown]/[errorShown] are shown and
 * [startHidden]/[errorHidden] made INVISIBLE (keeping their space); on success [successShown] is
 * shown and [successHidden] made INVISIBLE.
 * Inferred from UiUpdateConsumer 0's argument order and its no-photo branch.
 */
class ImageVisibilityListener(
    private val startHidden: View,
    private val startShown: View,
    private val errorShown: View,
    private val errorHidden: View,
    private val successShown: View,
    private val successHidden: View,
    val kind: Int,
) : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {
        startHidden.visibility = View.INVISIBLE
        startShown.visibility = View.VISIBLE
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        errorShown.visibility = View.VISIBLE
        errorHidden.visibility = View.INVISIBLE
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        successShown.visibility = View.VISIBLE
        successHidden.visibility = View.INVISIBLE
    }
}
