/*
 * Shared internal helpers for image loading: the accepted bitmap configs, quiet closing of
 * streams, guessing a MIME type from a URL's extension, recognising asset file URIs, turning a
 * size into a pixel bound, and a per-view request manager. The functions are independent of each
 * other. The only state they keep is the manager cached in the view's tag.
 */
package unnamed

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import com.pyaterochka.client.R
import java.io.Closeable
import okhttp3.Headers

internal val SUPPORTED_CONFIGS = arrayOf(
    Bitmap.Config.ARGB_8888,
    Bitmap.Config.RGBA_F16,
)

internal val HARDWARE_CONFIG = Bitmap.Config.HARDWARE

/**
 * Only checked exceptions are swallowed; runtime exceptions are rethrown to the caller.
 */
internal fun Closeable.closeQuietly() = try {
    close()
} catch (e: RuntimeException) {
    throw e
} catch (e: Exception) {
}

internal fun MimeTypeMap.getMimeType(url: String?): String? {
    if (url.isNullOrBlank()) return null
    // Fragment and query are cut off before the last path segment is taken, so "a/b.png?x=1#y"
    // yields "png"; a segment with no dot yields an empty extension.
    val extension = url.substringBefore('#')
        .substringBefore('?')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
    return getMimeTypeFromExtension(extension)
}

internal fun isAssetUri(uri: Uri): Boolean {
    return uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == "android_asset"
}

// A pixel size gives its own value; anything else falls back to the extreme for the scale.
internal fun Size.getDimension(scale: Scale): Int {
    if (this is PixelSize) return px
    return when (scale) {
        Scale.FILL -> Int.MIN_VALUE
        Scale.FIT -> Int.MAX_VALUE
    }
}

internal fun View.getRequestManager(): ViewRequestManager {
    val tag = getTag(R.id.coil_request_manager)
    if (tag is ViewRequestManager) return tag
    // The tag is checked again under the view's lock so two threads cannot both create and attach
    // a manager; the check above skips the lock once a manager exists.
    return synchronized(this) {
        val tag2 = getTag(R.id.coil_request_manager)
        if (tag2 is ViewRequestManager) tag2 else {
            ViewRequestManager(this).also {
                addOnAttachStateChangeListener(it)
                setTag(R.id.coil_request_manager, it)
            }
        }
    }
}

internal val EMPTY_HEADERS = Headers.Builder().build()
