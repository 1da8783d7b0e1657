package unnamed

import android.widget.ImageView
import coil.memory.MemoryCache
import coil.request.SuccessResult
import coil.result

/** Image view helpers for the coil requests the screens build. */
object ImageViewUtils {
    /** The memory-cache key of the image [view] shows now, so the new request keeps it as its placeholder. */
    @JvmStatic
    fun placeholderKey(view: ImageView): MemoryCache.Key? = (view.result as? SuccessResult)?.memoryCacheKey
}
