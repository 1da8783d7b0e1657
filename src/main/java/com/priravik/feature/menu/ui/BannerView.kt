package com.priravik.feature.menu.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import coil.ImageLoader
import coil.imageLoader
import com.pyaterochka.client.R
import unnamed.BannerLayoutHolder
import unnamed.BannerUpdate
import unnamed.ImageBannerState
import unnamed.PageBannerState
import unnamed.TextBannerState

/**
 * The menu's banner card (layout banner_view): ScreenStateHandler 12 binds its texts, then fills
 * the image or web part by the content's kind; the WebView is made once and kept.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    class Holder(val binding: BannerLayoutHolder)

    val holder: Holder
    val imageLoader: ImageLoader get() = context.imageLoader
    var webView: WebView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.banner_view, this, true)
        holder = Holder(BannerLayoutHolder.bind(this))
    }

    /** Shows the banner's title, subtitle and text (each hidden when blank). */
    fun bind(banner: BannerUpdate?, onButtonClick: (Any?, Any?) -> Any?) {
        val (title, subtitle, text) = when (val content = banner?.content) {
            is ImageBannerState -> Triple(content.title, content.subtitle, content.text)
            is PageBannerState -> Triple(content.title, content.subtitle, content.text)
            is TextBannerState -> Triple(content.title, content.subtitle, content.text)
            null -> Triple(null, null, null)
        }
        val layout = holder.binding
        show(layout.title, title)
        show(layout.subtitle, subtitle)
        show(layout.text, text)
    }

    /** Lays the card out again once its parts changed. */
    fun refresh() {
        requestLayout()
        invalidate()
    }

    private fun show(view: TextView, value: String?) {
        view.text = value
        view.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
