/*
 * Immutable settings for one image load: bitmap output format and alpha handling, target size and
 * scaling, request data such as headers, parameters, tags and disk cache key, and separate cache
 * modes for memory, disk and network.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import okhttp3.Headers
import coil.request.CachePolicy
import coil.request.Tags as RequestTags
import coil.size.Size

data class ImageOptions(
    @JvmField val context: Context,
    @JvmField val config: Bitmap.Config,
    @JvmField val colorSpace: ColorSpace?,
    @JvmField val size: Size,
    @JvmField val scale: ScaleMode,
    @JvmField val allowRgb565: Boolean,
    @JvmField val premultipliedAlpha: Boolean,
    @JvmField val allowInexactSize: Boolean,
    @JvmField val diskCacheKey: String?,
    @JvmField val headers: Headers,
    @JvmField val parameters: Tags,
    @JvmField val tags: RequestTags,
    @JvmField val memoryCachePolicy: CachePolicy,
    @JvmField val diskCachePolicy: CachePolicy,
    @JvmField val networkCachePolicy: CachePolicy
)
