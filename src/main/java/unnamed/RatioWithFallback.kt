/*
 * Picks a ratio within [0, 1] from a primary source, then a fallback, defaulting to 1.0; a
 * separate suspend method loads both sources.
 */
package unnamed

class RatioWithFallback(val primary: NumberSource, val fallback: NumberSource) {
    suspend fun resolveRatioSuspend() {
        primary.load()
        fallback.load()
    }

    /** Returns the first source value within [0, 1], or 1.0 if neither has one. */
    fun resolveRatio(): Double {
        val primaryValue = primary.value()
        // An out-of-range value such as 1.5 falls through to the next source.
        primaryValue
            ?.toDouble()
            ?.let { if (it in 0.0..1.0) return it }

        val fallbackValue = fallback.value()
        fallbackValue
            ?.toDouble()
            ?.let { if (it in 0.0..1.0) return it }

        return 1.0
    }
}
