/*
 * Holds three optional timeouts whose setters validate before storing, so a rejected value leaves
 * the old one in place; equality and hashing use all three.
 */
package unnamed

/**
 * Connect, read and write timeouts in milliseconds; only positive values or null are accepted.
 */
class TimeoutConfig {
    var connectTimeoutMs: Long? = null
        set(value) {
            // Null skips the check; 0 or a negative value makes require throw
            // IllegalArgumentException.
            validatePositiveTimeout(value)
            field = value
        }

    var readTimeoutMs: Long? = null
        set(value) {
            validatePositiveTimeout(value)
            field = value
        }

    var writeTimeoutMs: Long? = null
        set(value) {
            validatePositiveTimeout(value)
            field = value
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Matching javaClass as well stops a subclass instance from equalling a base one.
        if (other !is TimeoutConfig || javaClass != other.javaClass) return false

        if (connectTimeoutMs != other.connectTimeoutMs) return false
        if (readTimeoutMs != other.readTimeoutMs) return false
        if (writeTimeoutMs != other.writeTimeoutMs) return false

        return true
    }

    override fun hashCode(): Int {
        // A null timeout contributes 0, and each following field is folded in with the multiplier
        // 31.
        var result = connectTimeoutMs?.hashCode() ?: 0
        result = 31 * result + (readTimeoutMs?.hashCode() ?: 0)
        result = 31 * result + (writeTimeoutMs?.hashCode() ?: 0)
        return result
    }

    companion object {
        init {
            // Runs once, when the companion is first initialized; a failure while resolving the
            // type is swallowed, and only the blank-name require can throw.
            kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TimeoutConfig::class.java)
            try {
                kotlin.jvm.internal.Reflection.typeOf(TimeoutConfig::class.java)
            } catch (e: Throwable) {
                // Failures while resolving the type are ignored.
            }
            require(!"TimeoutConfiguration".isBlank()) { "Name can't be blank" }
        }

        @JvmStatic
        fun validatePositiveTimeout(newTimeoutMs: Long?) =
            newTimeoutMs?.let { newTimeout ->
                require(newTimeout > 0) {
                    "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS"
                }
            }
    }

}
