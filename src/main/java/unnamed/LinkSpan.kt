package unnamed

import android.text.style.URLSpan

/** A link found in a text (AndroidUtils.linkifyText): its url, its place, and the span it already has, if any. */
class LinkSpan {
    var url: String? = null
    var span: URLSpan? = null
    var start = 0
    var end = 0
}
