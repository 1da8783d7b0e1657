/*
 * Wraps a single value in a Serializable holder. A FailureResult counts as the failure case; any
 * other value counts as success.
 */
package unnamed

import java.io.Serializable

class Result(
    @JvmField val value: Any?,
) : Serializable {
    companion object {
        /**
         * Gives the exception only for a FailureResult and null for anything else, including null
         * input.
         */
        @JvmStatic
        fun exceptionOrNull(result: Any?): Throwable? {
            if (result is FailureResult) return result.exception
            return null
        }
    }
    override fun equals(other: Any?): Boolean = other is Result && value == other.value
    override fun hashCode(): Int = value?.hashCode() ?: 0
    override fun toString(): String = if (value is FailureResult) value.toString() else "Success($value)"
}
