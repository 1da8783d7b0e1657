package unnamed

/** A value made on first use by its initializer, as kotlin's lazy. */
object Lazies {
    @Suppress("UNCHECKED_CAST")
    private fun init(initializer: Function0<*>): () -> Any? = initializer

    @JvmStatic
    fun create(mode: LazyThreadSafetyMode, initializer: Function0<*>): Lazy<Any?> = kotlin.lazy(mode, init(initializer))

    @JvmStatic
    fun lazy(mode: LazyThreadSafetyMode, initializer: Function0<*>): Lazy<Any?> = kotlin.lazy(mode, init(initializer))

    @JvmStatic fun of(initializer: Function0<*>): Lazy<Any?> = kotlin.lazy(init(initializer))
}
