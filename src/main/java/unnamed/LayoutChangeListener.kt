/*
 * Runs one piece of deferred work after a view's next layout, chosen by kind, and removes itself
 * first so it fires once. Kind 0 schedules arg2 on the WebView arg after 15 seconds, loads
 * PreferencesStore, then opens the Altcha asset page in its locale. Any other kind fits a
 * RoutePointView's button title: a wrapped title shrinks, and a changed one-line title gets
 * titleTextSize back.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.priravik.feature.widget.RoutePointView

class LayoutChangeListener(
    val target: Any?,
    val arg: Any?,val arg2: Any?,
    val kind: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?, i: Int, i2: Int,
        i3: Int, i4: Int, i5: Int,
        i6: Int, i7: Int, i8: Int
    ) {
        when (this.kind) {
            0 -> {
                view!!.removeOnLayoutChangeListener(this)
                AppLog.logMessage(
                    target as AltchaChallengeHandler, "Loading Altcha JS"
                )
                val webView =
                    this.arg as WebView
                webView.postDelayed(arg2 as Runnable, 15000)
                val preferencesStore =
                    target.webViewConfig.value as PreferencesStore
                // load runs before locale is read, so the page gets the stored locale rather than
                // an unloaded default.
                preferencesStore.load()
                webView.loadUrl("https://appassets.androidplatform.net/assets/altcha.html?lang=" + preferencesStore.locale)
            }
            else -> {
                view!!.removeOnLayoutChangeListener(this)
                val routePointView = this.target as RoutePointView
                val fontSize: Float? = routePointView.titleTextSize
                val binding: AddPointViews = routePointView.binding
                val textView = binding.tvButtonTitle as TextView
                if (textView.lineCount > 1) {
                    if (routePointView.loaderEnabled) {
                        routePointView.preLayoutChangesListener.invoke()
                    }
                    if (fontSize != null) {
                        val fontSizePixel = if (!routePointView.loaderEnabled) null else fontSize
                        if (fontSizePixel != null) {
                            // Unit 0 is TypedValue.COMPLEX_UNIT_PX; the shrink applies only while
                            // the loader is enabled, so a title size of 20 px becomes 16 px.
                            val px = fontSizePixel / 5.0f * 4.0f
                            textView.setTextSize(0, px)
                        }
                    }
                    return
                } else if ((this.arg as String?) != (this.arg2 as String?)) {
                    val currentTextSizePx = textView.textSize
                    if (fontSize == null || fontSize != currentTextSizePx) {
                        routePointView.preLayoutChangesListener.invoke()
                    }

                    if (fontSize != null) {
                        textView.setTextSize(0, fontSize)
                        return
                    }
                }
            }
        }
    }
}
