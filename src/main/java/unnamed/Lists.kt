package unnamed

/** listOf for Java callers (AttachedTripPanel). */
object Lists {
    @JvmStatic
    fun <T> of(vararg items: T): List<T> = items.asList()
}
