package unnamed

import android.net.Uri

/** Page links that follow the app's light or dark look (an order's track link, partner offers). */
object UrlUtils {
    /** [url] with its theme query parameter set to [theme]; null for a missing or blank url. */
    @JvmStatic
    fun withTheme(url: String?, theme: String): String? {
        if (url.isNullOrBlank()) return null
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name != "theme") uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.appendQueryParameter("theme", theme).build().toString()
    }
}
