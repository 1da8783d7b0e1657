package unnamed

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

/** The menu banner's web page client (kind 0): its progress hides once the page has loaded. */
class BannerWebViewClient(private val layout: BannerLayoutHolder, private val kind: Int) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        layout.progress.visibility = View.GONE
    }
}
