package unnamed

import android.graphics.Bitmap
import android.view.View
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.priravik.feature.webview.ui.WebViewFragment
import com.pyaterochka.client.R

/**
 * WebViewFragment's page client: links go where the model sends them, the loader shows while a
 * page loads, back walks the page history when the request allows it, and a page that fails to
 * load says so in a snackbar.
 */
class WebViewClientImpl(private val fragment: WebViewFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        fragment.viewModel.onLink(request.url, fragment.buildConfiguration.getLinkScheme())

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        fragment.binding.pbLoader.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        fragment.binding.pbLoader.visibility = View.GONE
        fragment.binding.loadingText.visibility = View.GONE
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        fragment.backPressCallback.isEnabled = fragment.viewModel.request.allowNavigationBack && view.canGoBack()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            fragment.viewModel.resultState.setValue(fragment.getString(R.string.ConnectionErrorMsg))
        }
    }
}

/** The page's title in the toolbar (unless the request names its own) and its alerts as messages. */
class WebChromeClientImpl(private val fragment: WebViewFragment) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String?) {
        val customTitle = fragment.viewModel.request.customTitle
        fragment.binding.toolbar.findViewById<TextView>(R.id.toolbarTitle)?.text = customTitle.ifEmpty { title.orEmpty() }
    }

    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        fragment.viewModel.closeState.setValue(message.orEmpty())
        result.confirm()
        return true
    }
}

/** A file the page offers for download opens outside the app. */
class DownloadListenerImpl(private val webView: WebView, private val fragment: WebViewFragment) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        fragment.viewModel.urlState.setValue(url)
    }
}

/** WebViewFragment's clicks: 0 the toolbar's close (the screen ends with an empty result), 1 the debug card's close. */
class ClickListenerImpl(private val fragment: WebViewFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.resultCallback?.close("") ?: fragment.requireActivity().finish()
            else -> fragment.binding.debugCard.visibility = View.GONE
        }
    }
}
