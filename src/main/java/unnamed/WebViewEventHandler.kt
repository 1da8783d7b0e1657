/*
 * Dispatches WebView events for a WebViewFragment; the kind fixed at construction picks the event
 * and the type p1 must have. Kind 0 loads a WebViewRequest, building and attaching a configured
 * WebView on first use and filling a debug card in debug builds. Kinds 1 to 5 open an external
 * link, close with a result, finish the activity's affinity, start an Intent or show an alert, and
 * any other kind shows a snackbar. Every branch returns Unit.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

import com.priravik.feature.webview.ui.WebViewActivity
import com.priravik.feature.webview.ui.WebViewFragment

class WebViewEventHandler(
    val fragment: WebViewFragment, val kind: Int) : Function1<Any?, Any> {
    /**
     * p1 is cast without a check to the type the kind expects, so a mismatched argument throws
     * ClassCastException before any work is done.
     */
    override fun invoke(p1: Any?): Any {
        when (this.kind) {
            0 -> {
                val request = p1 as WebViewRequest
                AppLog.debug(this.fragment, "WebView", "EVENT openUrl: $request")

                // The WebView is created on the first request.
                if (this.fragment.webView == null) {
                    try {
                        // The WebView starts with cleared history, form data and cache and never
                        // uses the HTTP cache. JavaScript, DOM storage and geolocation are on,
                        // wide viewport with overview mode fits pages to the screen, and pinch
                        // zoom works without on-screen buttons.
                        this.fragment.webView = WebView(this.fragment.requireContext()).apply {
                            webViewClient = WebViewClientImpl(this@WebViewEventHandler.fragment)
                            webChromeClient = WebChromeClientImpl(this@WebViewEventHandler.fragment)
                            clearHistory()
                            clearFormData()
                            clearCache(true)
                            setDownloadListener(DownloadListenerImpl(this@apply, this@WebViewEventHandler.fragment))
                            settings.loadWithOverviewMode = true
                            settings.useWideViewPort = true
                            settings.javaScriptEnabled = true
                            settings.builtInZoomControls = true
                            settings.displayZoomControls = false
                            settings.cacheMode = WebSettings.LOAD_NO_CACHE
                            settings.domStorageEnabled = true
                            settings.setGeolocationEnabled(true)
                            // -1 is MATCH_PARENT for both dimensions, so the WebView fills the
                            // coordinator layout.
                            layoutParams = CoordinatorLayout.LayoutParams(-1, -1)
                        }

                        // Index 0 places the WebView beneath the layout's existing children in
                        // drawing order.
                        this.fragment.binding.coordinatorLayout.addView(this.fragment.webView, 0)
                        // This setting is process-wide, so it applies to every WebView in the app.
                        WebView.setWebContentsDebuggingEnabled(
                            (this.fragment.buildConfiguration as AppBuildConfiguration).isDebug
                        )
                    } catch (e: Throwable) {
                        // A failure while building or attaching undoes the partial setup and
                        // closes the callback with an empty result, and the request is then never
                        // loaded.
                        AppLog.error(this.fragment, e)
                        this.fragment.binding.coordinatorLayout.removeView(this.fragment.webView)
                        this.fragment.webView = null
                        AppLog.debug(this.fragment, "WebView", "- Init error, exit")
                        this.fragment.resultCallback?.close("")
                        return Unit
                    }
                }

                val postParams = request.postParams
                val headers = request.headers
                val url = request.url
                val queryParams = request.queryParams

                // A blank or whitespace-only body means a GET through loadUrl with the headers.
                // Otherwise the body is POSTed as UTF-8 bytes and the headers are not passed. Both
                // calls use the address built from url and queryParams.
                if (postParams.isBlank()) {
                    AppLog.debug(this.fragment, "WebView", "- loadUrl: ${AppUtils.buildDeepLink(url, queryParams)}")
                    AppLog.debug(this.fragment, "WebView", "- headers: $headers")
                    this.fragment.webView?.loadUrl(AppUtils.buildDeepLink(url, queryParams), headers)
                } else {
                    AppLog.debug(this.fragment, "WebView", "- postUrl: ${AppUtils.buildDeepLink(url, queryParams)}")
                    AppLog.debug(this.fragment, "WebView", "- dataset.postParams: $postParams")
                    this.fragment.webView?.postUrl(
                        AppUtils.buildDeepLink(url, queryParams),
                        postParams.toByteArray(Charsets.UTF_8)
                    )
                }

                // Debug builds show the request details in a card.
                if ((this.fragment.buildConfiguration as AppBuildConfiguration).isDebug) {
                    this.fragment.binding.debugButton.setOnClickListener(ClickListenerImpl(this.fragment, 1))
                    val tvUrlInfo = this.fragment.binding.debugText
                    // Each non-empty section starts with a blank line. Example: url u, query
                    // params {q=1}, a blank body and no headers give "Url:\nu\n\nQuery params:\nq:
                    // 1\n", and trimEnd drops the final newline.
                    val urlInfo = buildString {
                        append("Url:\n")
                        append(url)
                        append('\n')
                        if (queryParams.isNotEmpty()) {
                            append("\nQuery params:\n")
                            queryParams.forEach { (key, value) ->
                                append("$key: $value")
                                append('\n')
                            }
                        }
                        if (!postParams.isBlank()) {
                            append("\nBody:\n")
                            append(postParams)
                            append('\n')
                        }
                        if (headers.isNotEmpty()) {
                            append("\nHeaders:\n")
                            headers.forEach { (key, value) ->
                                append("$key: $value")
                                append('\n')
                            }
                        }
                    }
                    tvUrlInfo.text = urlInfo.trimEnd()
                    this.fragment.binding.debugCard.visibility = View.VISIBLE
                } else {
                    this.fragment.binding.debugCard.visibility = View.GONE
                }
            }
            1 -> {
                // The link goes to ExternalLinkOpener with the build's application id instead of
                // loading in this WebView.
                val str = p1 as String
                AppLog.debug(this.fragment, "WebView", "EVENT openExternalUrl: $str")
                ExternalLinkOpener.open(
                    this.fragment.requireContext(),
                    str,
                    (this.fragment.buildConfiguration as AppBuildConfiguration).applicationId,
                    false
                )
            }
            2 -> {
                val result = p1 as String
                AppLog.debug(this.fragment, "WebView", "EVENT closeWebView:")
                this.fragment.resultCallback?.close(result)
            }
            3 -> {
                AppLog.debug(this.fragment, "WebView", "EVENT closeApp:")
                val callback = this.fragment.resultCallback
                // finishAffinity closes this activity and the ones below it in its task that share
                // its affinity; with no callback nothing happens.
                if (callback != null) {
                    (callback.activity as WebViewActivity).finishAffinity()
                }
            }
            4 -> {
                val src = p1 as Intent
                AppLog.debug(this.fragment, "WebView", "EVENT showActivity:")
                // Failures such as ActivityNotFoundException, when nothing handles the Intent, are
                // swallowed, so the event then does nothing.
                try {
                    this.fragment.startActivity(src)
                } catch (e: Throwable) {
                }
            }
            5 -> {
                val message = p1 as String
                try {
                    AppLog.debug(this.fragment, "WebView", "EVENT showDialog: $message")
                    // context is read instead of requireContext, so a detached fragment skips the
                    // dialog rather than throwing; both dialog callbacks do nothing.
                    val context = this.fragment.context
                    if (context != null) {
                        ColorUtils.showDialog(
                            this.fragment,
                            TextFormatter.showAlertDialog(context, message, {}, {}),
                            "WebViewFragment"
                        )
                    }
                } catch (e: Throwable) {
                }
            }
            else -> {
                val message = p1 as String
                AppLog.debug(this.fragment, "WebView", "EVENT showSnack: $message")
                // Duration 0 is Snackbar.LENGTH_LONG.
                Snackbar.make(this.fragment.binding.snackContainer, message, 0).show()
            }
        }
        return Unit
    }
}
