package unnamed

/** A number that is loaded first and then read (RatioWithFallback's primary and fallback); null when it has none. */
interface NumberSource {
    suspend fun load()

    fun value(): Number?
}
