/*
 * Computes a value once, on first read, using double-checked locking. The volatile field allows a
 * lock-free fast path, and the initializer is then dropped.
 */
package unnamed

import java.io.Serializable

class LazyValue2<T>(var initializer: (() -> T)?, lock: Any? = null) : Lazy<T>, Serializable {
    @Volatile
    var _value: Any? = UninitializedValue
    /**
     * Without an external lock, the instance itself is the monitor.
     */
    val lock: Any = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, the value stays uninitialized and the next read
                    // retries.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    /**
     * Never forces initialization.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}

/** A lazy value of any type, for fields the first commit types as plain LazyValue2 (CallSyncCoordinator's four lazies). */
typealias AnyLazyValue = LazyValue2<Any?>
