/*
 * Left out (DECISION 2): AltchaChallengeHandler.showCaptcha and the popup field only it reaches;
 * nothing in the build calls showCaptcha.
 */
package unnamed

class AltchaChallengeHandlerLeftOut {
    var captchaPopup: PopupWindow? = null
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
