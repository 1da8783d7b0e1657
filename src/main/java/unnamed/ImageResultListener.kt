package unnamed

import android.view.View
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Image request listener (kind 22: the menu banner's image): the image shows once loaded and
 * onLoaded runs; a failed load hides it.
 */
class ImageResultListener(private val kind: Int, private val view: View, private val onLoaded: () -> Any?) : ImageRequest.Listener {
    /** CancelReasonsPanelHandler's form (kind 20, the offer header's icon): the icon shows once loaded, a failed load hides it. */
    constructor(view: View, target: View, placeholder: View, kind: Int) : this(kind, view, {})

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        view.visibility = View.VISIBLE
        onLoaded()
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        view.visibility = View.GONE
    }
}
