/*
 * Shows an Altcha captcha in a full-screen popup web view over a given activity and suspends until
 * the captcha is solved, times out, or cannot be shown. showCaptcha stores the challenge and
 * builds its page response on the main dispatcher. It then inflates the popup, wires a web client
 * that serves bundled assets and that response, and registers a JavaScript bridge named
 * AltchaJsBind. The bridge, the timeout runnable and the missing-activity path all resume the same
 * continuation, each only while it is still active. captchaPopup is state shared between
 * showCaptcha and the dismiss listener.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import dagger.internal.Provider
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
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
import unnamed.LayoutChangeListener as WebViewLayoutListener

class AltchaChallengeHandler(
    provider: Provider<*>,
    val repository: NetworkRouter,
    val settings: HostResolver,
    val scope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher?,
    val mainDispatcher: CoroutineDispatcher,
    val context: Context
) : WebCaptchaChallenge {
    val webViewConfig: Lazy<Any?> = lazy(ProviderSource(provider, 8))

    /**
     * The popup currently shown, if any; a dismiss clears it only when it is still this same
     * popup.
     */
    var captchaPopup: PopupWindow? = null
    /** the challenge showCaptcha was given, which its page loader serves. */
    var pendingConfig: String? = null
    @SuppressLint("SetJavaScriptEnabled")
    override suspend fun showCaptcha(altchaConfig: String, dialogWindowRef: WeakReference<*>?): Any? {
        pendingConfig = altchaConfig
        // Built before suspending and after pendingConfig is set, so the response carries this
        // call's challenge.
        val response = withContext(
            mainDispatcher,
            CaptchaPageLoader(this, null, 3) as suspend CoroutineScope.() -> WebResourceResponse
        )
        return suspendCancellableCoroutine<Any?> { continuation ->
            continuation.invokeOnCancellation(AltchaCancelHandler(this, 0))
            val dialogWindow = dialogWindowRef?.get() as Activity?
            if (dialogWindow == null) {
                // Resuming only while active means that whichever outcome comes first wins, and
                // later ones are dropped.
                if (continuation.isActive) {
                    continuation.resume(Exception("WebCaptchaChallenge no activity"))
                }
            } else {
                // Remote web-contents debugging is turned on only for debuggable builds.
                if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
                val binding = DialogWebCaptchaBinding.inflate(dialogWindow.layoutInflater)

                val webView = binding.webView
                val container: View = binding.container
                container.visibility = View.VISIBLE

                webView.updateLayoutParams<ViewGroup.LayoutParams> {
                    // The web view is a third of the screen height, for example 800 px on a 2400
                    // px display.
                    height = context.resources.displayMetrics.heightPixels / 3
                }

                val assetLoader = WebViewAssetLoader.Builder()
                    .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
                    .build()

                // Requests under /assets/ are served from the app's assets; every other request
                // gets the challenge response.
                webView.webViewClient = AltchaWebViewClient(response, assetLoader)

                with(webView.settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    useWideViewPort = true
                    builtInZoomControls = true
                    loadWithOverviewMode = false
                    displayZoomControls = false
                }

                // One instance is shared by the JavaScript bridge, which calls it with a token,
                // and the layout listener, which uses it as the timeout.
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
                // Dismissing the popup destroys its web view and clears captchaPopup.
                popup.setOnDismissListener(PopupDismissListener(webView, this, popup, 0))
                captchaPopup = popup

                val parent = dialogWindow.findViewById<View>(android.R.id.content)
                AppLog.logDebug(this, "Showing Altcha pop-up")
                captchaPopup?.showAtLocation(parent, Gravity.CENTER, 0, 0)
                // Attached after the popup is shown, so it reacts to the web view's layout inside
                // the popup.
                webView.addOnLayoutChangeListener(WebViewLayoutListener(this, webView, resultCallback, 0))
            }
        }
    }
}

/*
 * showCaptcha's helpers, written from its lines (nothing in the tree holds them). The challenge the server
 * sent (showCaptcha's config, kept as the handler's pending challenge) is the page's response; the web client serves
 * the app's assets through the asset loader and everything else with that response; the JavaScript bridge and the
 * 15-second timeout (LayoutChangeListener 0 posts the callback) resume the caller with the token or an exception;
 * a cancel or a dismiss closes the popup and its web view (StartupTaskLambda 0, on the main dispatcher).
 */
class CaptchaPageLoader(private val handler: AltchaChallengeHandler, completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> WebResourceResponse {
    /**
     * Wraps pendingConfig as a UTF-8 JSON body; a null config gives an empty body.
     */
    override suspend fun invoke(scope: CoroutineScope): WebResourceResponse =
        WebResourceResponse("application/json", "UTF-8", handler.pendingConfig.orEmpty().byteInputStream())
}

class AltchaCancelHandler(private val handler: AltchaChallengeHandler, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Cancellation can arrive on any thread, so the teardown is launched on the main
        // dispatcher in the handler's scope rather than done here.
        CoroutineLauncher.launchDefault(handler.scope, handler.mainDispatcher, null, StartupTaskLambda(handler, null, 0), 2)
    }
}

/** The captcha popup's views (layout_web_captcha): the container and its web view. */
class DialogWebCaptchaBinding(val container: android.widget.FrameLayout, val webView: WebView) {
    companion object {
        fun inflate(inflater: android.view.LayoutInflater): DialogWebCaptchaBinding {
            // The non-null assertion throws if inflation yields nothing; the pair's first view is
            // the container and the second is the web view.
            val holder = TaggedHolder.inflateWebCaptcha(inflater)!!
            return DialogWebCaptchaBinding(holder.first as android.widget.FrameLayout, holder.second as WebView)
        }
    }
}

class AltchaWebViewClient(private val response: WebResourceResponse, private val assetLoader: WebViewAssetLoader) :
    android.webkit.WebViewClient() {
    /**
     * The asset loader answers first, and the shared challenge response is used only when the
     * loader returns null.
     */
    override fun shouldInterceptRequest(view: WebView, request: android.webkit.WebResourceRequest): WebResourceResponse? =
        assetLoader.shouldInterceptRequest(request.url) ?: response
}

/** The result: a token resumes the caller with it; the timeout (run) resumes it with an exception. Each closes the popup. */
class AltchaResultCallback(
    private val kind: Int,
    private val handler: AltchaChallengeHandler,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Any?>,
) : Runnable, (String?) -> Unit {
    /**
     * The timeout path: with no token, the caller is resumed with a timeout exception.
     */
    override fun run() = invoke(null)

    override fun invoke(token: String?) {
        CoroutineLauncher.launchDefault(handler.scope, handler.mainDispatcher, null, StartupTaskLambda(handler, null, 0), 2)
        // Only the first of the token and the timeout resumes the caller, but the popup teardown
        // is launched either way.
        if (continuation.isActive) continuation.resume(token ?: Exception("WebCaptchaChallenge timeout"))
    }
}

class AltchaJsInterface(
    private val webView: WebView,
    private val callback: AltchaResultCallback,
    private val handler: AltchaChallengeHandler,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Any?>,
) {
    @android.webkit.JavascriptInterface
    fun onSolved(token: String?) {
        // Cancels the pending timeout before reporting, so a solved challenge is not followed by a
        // timeout call.
        webView.removeCallbacks(callback)
        callback(token)
    }
}

class PopupDismissListener(
    private val webView: WebView,
    private val handler: AltchaChallengeHandler,
    private val popup: PopupWindow,
    private val kind: Int,
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        webView.destroy()
        // Compares by identity so that dismissing an older popup does not clear a newer one.
        if (handler.captchaPopup === popup) handler.captchaPopup = null
    }
}
