/*
 * Serializable holder for a thrown exception; equality and hash code follow the wrapped exception.
 */
package unnamed

import java.io.Serializable

class FailureResult(exception: Throwable) : Serializable {
    @JvmField
    val exception = exception
    
    override fun equals(other: Any?): Boolean = other is FailureResult && exception == other.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
}
