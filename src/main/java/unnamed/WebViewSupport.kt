package unnamed

import android.content.Context
import androidx.webkit.WebViewCompat

/** Whether this device has a WebView provider, so that web pages and links can be opened in the app. */
object WebViewSupport {
    @JvmStatic
    fun isAvailable(context: Context): Boolean =
        runCatching { WebViewCompat.getCurrentWebViewPackage(context) != null }.getOrDefault(false)
}
