@file:Suppress("UNCHECKED_CAST")

package unnamed

import dagger.internal.Provider
import unnamed.NetworkRouter as ApiService
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.core.view.updateLayoutParams
import androidx.webkit.WebViewAssetLoader
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Shows the captcha in a popup WebView and suspends until a callback or cancellation resumes the
 * caller.
 */
class AltchaChallengeHandler(
    provider: Provider<*>,
    val repository: ApiService,
    val settings: HostResolver,
    val scope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher?,
    val mainDispatcher: CoroutineDispatcher,
    val context: Context
) : WebCaptchaChallenge {
    val webViewConfig: Lazy<Any?> = lazy(ProviderSource(provider, 8))

}
