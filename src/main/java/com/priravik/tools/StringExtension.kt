package com.priravik.tools

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.pyaterochka.client.R

/** String helpers the screens share. */
object StringExtension {
    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** Joins the parts that are neither null nor empty. */
    @JvmStatic
    fun joinIgnoreIfEmpty(separator: String, vararg parts: String?): String = joinIgnoreIfEmpty(separator, parts.asList())

    @JvmStatic
    fun joinIgnoreIfEmpty(separator: String, parts: List<String?>): String =
        parts.filter { !it.isNullOrEmpty() }.joinToString(separator)

    /** The edit (Levenshtein) distance between two strings. */
    @JvmStatic
    fun distance(first: String, second: String): Int {
        var previous = IntArray(second.length + 1) { it }
        var current = IntArray(second.length + 1)
        for (i in 1..first.length) {
            current[0] = i
            for (j in 1..second.length) {
                val cost = if (first[i - 1] == second[j - 1]) 0 else 1
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
            }
            val swap = previous
            previous = current
            current = swap
        }
        return previous[second.length]
    }
}

/** The extension form of [StringExtension.fromHtml]. */
fun String?.fromHtml(): Spanned = StringExtension.fromHtml(this)

/**
 * A duration in seconds as whole minutes, rounded up, with the short unit: RoutePointView's
 * remaining trip time ("12 min").
 */
fun formatDuration(seconds: Int, context: Context): String =
    "${(seconds + 59) / 60} ${context.getString(R.string.MinutesShort)}"
