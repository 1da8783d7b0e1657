package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's debug switches, keyed by flag objects (AllowHttpFlag ...); a switch never set reads
 * null. The values are process-wide: the instance (LogScope) and the statics read the same map.
 */
class DebugSettings : LogScope {

    override fun isEnabled(flag: Any): Boolean? = getFlag(flag)

    override fun getFlag(flag: Any): Boolean? = values[flag] as? Boolean

    fun get(flag: Any): Any? = values[flag]

    companion object {
        private val values = ConcurrentHashMap<Any, Any>()

        @JvmStatic
        fun read(flag: Any): Any? = values[flag]

        fun getFlag(flag: Any): Boolean? = values[flag] as? Boolean

        @JvmStatic
        fun getValue(flag: Any): Any? = values[flag]

        /** Sets a switch; null clears it. */
        @JvmStatic
        fun set(flag: Any, value: Any?) {
            if (value == null) values.remove(flag) else values[flag] = value
        }
    }
}
