package unnamed

import javax.inject.Provider

/**
 * A dependency made once, on first use, from its provider (a scoped binding of the DI graph):
 * Kotlin callers read [value], Java callers call get() (also as a dagger.Lazy: NotificationActionActivity's sources).
 */
class LocationSource private constructor(provider: Provider<*>) : Lazy<Any?>, Provider<Any?>, dagger.Lazy<Any?> {
    @Volatile private var provider: Provider<*>? = provider
    @Volatile private var instance: Any? = UNSET

    override val value: Any?
        get() {
            val first = instance
            if (first !== UNSET) return first
            synchronized(this) {
                if (instance === UNSET) {
                    instance = provider!!.get()
                    provider = null
                }
                return instance
            }
        }

    override fun isInitialized(): Boolean = instance !== UNSET

    override fun get(): Any? = value

    companion object {
        private val UNSET = Any()

        @JvmStatic fun of(provider: Provider<*>): LocationSource = lazy(provider)

        @JvmStatic
        fun lazy(provider: Provider<*>): LocationSource =
            provider as? LocationSource ?: LocationSource(provider)

        @JvmStatic fun provider(provider: Provider<*>): LocationSource = lazy(provider)
    }
}
