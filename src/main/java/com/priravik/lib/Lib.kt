package com.priravik.lib

/** Text helpers of the request builders. */
object Lib {
    /** Escapes &, <, >, " and ' as HTML entities, so that the text can stand inside XML. */
    @JvmStatic
    fun htmlSpecialChars(text: String): String = buildString(text.length) {
        for (c in text) {
            when (c) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                '\'' -> append("&#039;")
                else -> append(c)
            }
        }
    }
}
