package unnamed

/**
 * Makes lazy values: the synchronized ones are [LazyValue2]; other thread-safety modes go to the
 * standard library's lazy.
 */
object LazyFactory {
    @JvmStatic fun <T> create(initializer: () -> T): LazyValue2<T> = LazyValue2(initializer)

    @JvmStatic fun <T> lazy(initializer: () -> T): LazyValue2<T> = LazyValue2(initializer)

    @JvmStatic fun <T> synchronizedLazy(initializer: () -> T): LazyValue2<T> = LazyValue2(initializer)

    @JvmStatic fun <T> createSynchronized(initializer: () -> T): LazyValue2<T> = LazyValue2(initializer)

    @JvmStatic fun <T> create(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
        if (mode == LazyThreadSafetyMode.SYNCHRONIZED) LazyValue2(initializer) else kotlin.lazy(mode, initializer)

    @JvmStatic fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = create(mode, initializer)
}
