/*
 * Holds a closed channel state with an optional cause; equality, hashing and text depend on that
 * cause alone.
 */
package unnamed

class ClosedState(@JvmField val cause: Throwable?) : ResponseCode(Int.MAX_VALUE) {

    override fun equals(other: Any?): Boolean = other is ClosedState && cause == other.cause

    override fun hashCode(): Int = cause?.hashCode() ?: 0

    override fun toString(): String = "Closed($cause)"
}
