/*
 * Serves as one callback for ViewImageActivity that branches on kind. Kind 0 applies a top inset
 * to the header's margin, and kind 1 performs a back press. Kind 2 loads an image URL into the
 * photo view through Coil, or falls back to applyWindowInsets when the URL is blank. Any other
 * kind fills a snackbar dataset with the generic error message.
 */
package unnamed

import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import android.view.View
import android.view.ViewGroup
import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.ViewImageActivity
import java.util.Objects

class ViewImageCallback(val kind: Int, val activity: ViewImageActivity) : (Any?) -> Unit {

        override fun invoke(o: Any?) {
            when (kind) {
                0 -> {
                    // The argument must be an Int here, or the cast throws.
                    val insets = o as Int
                    val header = activity.binding.header
                    val layoutParams = header.getLayoutParams()
                    if (layoutParams != null) {
                        val lp = layoutParams as ViewGroup.MarginLayoutParams
                        lp.topMargin = insets
                        header.setLayoutParams(lp)
                    } else {
                        // A header without layout params fails with this exception instead of
                        // being skipped.
                        throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")
                    }
                }

                1 -> {
                    val v = o as View
                    activity.onBackPressedDispatcher.onBackPressed()
                }

                2 -> {
                    val url = o as String
                    if (url.isBlank()) {
                        activity.applyWindowInsets()
                    } else {
                        val imageLoader = activity.imageLoader

                        val photo = activity.binding.photo
                        val builder = ImageRequest.Builder(Objects.requireNonNull(photo.getContext()))
                        builder.data(url)
                        builder.tag(String::class.java, url)
                        // The URL serves as both the request tag and the memory cache key, so
                        // repeated loads of one URL share a cache entry.
                        builder.memoryCacheKey(url)
                        builder.size(ViewSizeResolver(photo))
                        builder.target(photo)
                        builder.target(CallbackAdapter2(activity, 17))
                        val request = builder.build()
                        (imageLoader as ImageLoader).enqueue(request)
                    }
                }

                else -> {
                    // Any kind other than 0, 1 or 2 lands here and must receive a
                    // SnackDatasetBuilder.
                    val dataset = o as SnackDatasetBuilder
                    val stringManager = activity.stringManager

                    dataset.message = stringManager.getStringById(R.string.ProgramErrorMsg)
                    dataset.duration = 0
                }
            }
        }

    /** The shape ViewImageActivity builds it with (activity first). */
    constructor(activity: ViewImageActivity, kind: Int) : this(kind, activity)
}
