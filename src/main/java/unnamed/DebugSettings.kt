package unnamed

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's debug switches, keyed by flag objects (AllowHttpFlag ...); a switch never set reads
 * null. The values are process-wide: the instance (LogScope) and the statics read the same map.
 */
class DebugSettings : LogScope {

    override fun isEnabled(flag: Any): Boolean? = getFlag(flag)

    override fun getFlag(flag: Any): Boolean? = values[flag] as? Boolean

    fun get(flag: Any): Any? = values[flag]

    /** A W3C traceparent header value for a new trace: version, trace id, span id, sampled. */
    fun buildTraceparent(): String {
        val random = SecureRandom()
        fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return "00-" + hex(16) + "-" + hex(8) + "-01"
    }

    companion object {
        private val values = ConcurrentHashMap<Any, Any>()

        @JvmStatic
        fun read(flag: Any): Any? = values[flag]

        fun getFlag(flag: Any): Boolean? = values[flag] as? Boolean

        fun isEnabled(flag: Any): Boolean? = getFlag(flag)

        /** A boolean switch as screens read it (FeatureToggles.get(DebugInfoFlag) in SplashScreen). */
        fun get(flag: Any): Boolean? = getFlag(flag)

        /** A text switch (StyleUrlOverride in LocationComponentActivation); unset or not text reads null. */
        fun get(flag: StyleUrlOverride): String? = values[flag] as? String

        @JvmStatic
        fun getValue(flag: Any): Any? = values[flag]

        /** Sets a switch; null clears it. */
        @JvmStatic
        fun set(flag: Any, value: Any?) {
            if (value == null) values.remove(flag) else values[flag] = value
        }
    }
}
