package unnamed

import android.text.Spannable
import android.text.util.Linkify
import androidx.core.text.util.LinkifyCompat
import java.util.regex.Pattern

/** Link gathering for AndroidUtils.linkifyText below API 28 (LinkifyCompat's own is private), and its addLinks. */
object LinkifyHelper {
    /** By start, then the longer link first. */
    @JvmField
    val COMPARATOR = Comparator<LinkSpan> { a, b ->
        when {
            a.start != b.start -> a.start.compareTo(b.start)
            else -> b.end.compareTo(a.end)
        }
    }

    /** Adds a link for each match of [pattern] that [filter] accepts, its url given the first of [schemes] unless it has one. */
    fun gatherLinks(links: MutableList<LinkSpan>, s: Spannable, pattern: Pattern, schemes: Array<String>, filter: Linkify.MatchFilter?) {
        val m = pattern.matcher(s)
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            if (filter == null || filter.acceptMatch(s, start, end)) {
                links.add(LinkSpan().also {
                    it.url = withScheme(m.group(0)!!, schemes)
                    it.start = start
                    it.end = end
                })
            }
        }
    }

    private fun withScheme(url: String, schemes: Array<String>): String {
        for (scheme in schemes) {
            if (url.regionMatches(0, scheme, 0, scheme.length, ignoreCase = true)) {
                // The scheme is written in the given case.
                return scheme + url.substring(scheme.length)
            }
        }
        return if (schemes.isNotEmpty()) schemes[0] + url else url
    }

    fun addLinks(text: Spannable, pattern: Pattern, scheme: String?) = LinkifyCompat.addLinks(text, pattern, scheme)
}
