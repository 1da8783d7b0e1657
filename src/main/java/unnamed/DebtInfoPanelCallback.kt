/*
 * Handles one of two outcomes for a debt info panel, chosen by kind. With kind 0 it receives
 * DebtImageData and either queues an image load into the panel's image view, with an
 * ImageLoadCallback holding the panel and the data to carry on once loading ends, or shows the
 * debt info at once. Any other kind receives a Throwable, closes the panel and posts the error
 * text as a fragment result under a fixed request key.
 */
package unnamed

import coil.request.ImageRequest
import coil.request.CachePolicy
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.pyaterochka.client.R
import com.priravik.feature.debt.ui.DebtInfoPanel

/** The request's memory and disk cache policy at once, as this panel sets it (write-only). */
private var ImageRequest.Builder.cachePolicy: CachePolicy
    get() = throw UnsupportedOperationException()
    set(value) {
        memoryCachePolicy(value)
        diskCachePolicy(value)
    }

class DebtInfoPanelCallback(
    @JvmField val panel: DebtInfoPanel,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val data = p1 as DebtImageData
                if (!data.imageUrl.isBlank()) {
                    val loader = panel.imageLoader
                    val url = data.imageUrl
                    val view = panel.binding.ivIcon as AppCompatImageView
                    val builder = ImageRequest.Builder(view.context)
                    builder.data(url)
                    builder.memoryCacheKey(url.toString())
                    builder.diskCacheKey(url.toString())
                    builder.placeholderMemoryCacheKey(ImageViewUtils.placeholderKey(view))
                    builder.target(view)
                    builder.cachePolicy = CachePolicy.DISABLED
                    builder.listener(ImageLoadCallback(panel, data, data, 27))
                    val request = builder.build()
                    loader.enqueue(request)
                } else {
                    // A blank URL, empty included, skips loading, and null is passed where a
                    // loaded image would go.
                    panel.showDebtInfo(null, data)
                }
                Unit
            }
            else -> {
                val error = p1 as Throwable
                // The message comes from the error itself; without one, the generic text is
                // used.
                var message = error.message
                if (message == null) {
                    message = panel.getString(R.string.ProgramErrorMsg)
                }
                panel.dismiss()
                val result = Bundle()
                result.putString("text", message)
                panel.parentFragmentManager.setFragmentResult("DebtInfoPanelRequestKey", result)
                Unit
            }
        }
    }
}
