@file:Suppress("UNCHECKED_CAST")

package unnamed

import dagger.internal.Provider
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
    var captchaPopup: PopupWindow? = null
    val webViewConfig: Lazy<Any?> = lazy(ProviderSource(provider, 8))

    @SuppressLint("SetJavaScriptEnabled")
    override suspend fun showCaptcha(altchaConfig: String, dialogWindowRef: WeakReference<*>?): Any? {
        // The page is prepared on the main dispatcher before suspending and then served through
        // the web view client.
        val response = withContext(
            mainDispatcher,
            CaptchaPageLoader(this, null, 3) as suspend CoroutineScope.() -> WebResourceResponse
        )
        return suspendCancellableCoroutine<Any?> { continuation ->
            continuation.invokeOnCancellation(AltchaCancelHandler(this, 0))
            val dialogWindow = dialogWindowRef?.get() as Activity?
            if (dialogWindow == null) {
                // Guards against resuming a continuation that is already cancelled.
                if (continuation.isActive) {
                    continuation.resume(Exception("WebCaptchaChallenge no activity"))
                }
            } else {
                WebView.setWebContentsDebuggingEnabled(true)
                val binding = DialogWebCaptchaBinding.inflate(dialogWindow.layoutInflater)

                val webView = binding.webView
                val container: View = binding.container
                container.visibility = View.VISIBLE

                webView.updateLayoutParams<ViewGroup.LayoutParams> {
                    // One third of screen height, e.g. 2400 px gives 800.
                    height = context.resources.displayMetrics.heightPixels / 3
                }

                // Serves app assets under the /assets/ path.
                val assetLoader = WebViewAssetLoader.Builder()
                    .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
                    .build()

                webView.webViewClient = AltchaWebViewClient(response, assetLoader)

                with(webView.settings) {
                    // JavaScript is required for the AltchaJsBind bridge added below.
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    useWideViewPort = true
                    builtInZoomControls = true
                    loadWithOverviewMode = false
                    displayZoomControls = false
                }

                // The same callback is shared by the JavaScript bridge and the layout listener.
                val resultCallback = AltchaResultCallback(6, this, continuation)
                webView.addJavascriptInterface(
                    AltchaJsInterface(webView, resultCallback, this, continuation),
                    "AltchaJsBind"
                )

                val popup = PopupWindow(
                    container,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                popup.setOnDismissListener(PopupDismissListener(webView, this, popup, 0))
                captchaPopup = popup

                val parent = dialogWindow.findViewById<View>(android.R.id.content)
                AppLog.logDebug(this, "Showing Altcha pop-up")
                // Centred over the activity's content view.
                captchaPopup?.showAtLocation(parent, Gravity.CENTER, 0, 0)
                webView.addOnLayoutChangeListener(WebViewLayoutListener(this, webView, resultCallback, 0))
            }
        }
    }
}
